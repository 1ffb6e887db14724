/*
 * Builds a dialog that shows the thumbnail of the page the current reader's bookmark points to,
 * with a title strip over its top edge and a continue label at its bottom right. When that label
 * is tapped, the dialog reports the bookmarked page to the hosting activity. Every view is placed
 * by hand in absolute coordinates scaled by the UI scale, and the window is sized to the thumbnail
 * plus padding. Cancelling clears the bookmark, while continue dismisses and keeps it.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorvetra.bean.PageBookMark;
import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

import java.io.IOException;
import java.io.InputStream;

public class BookMarkDialog extends Dialog implements View.OnClickListener{
	private static final int BTN_ID_CONTINUE = 1;
	private static final int VIWE_PADDING = 10;
	private static final int TITLE_TEXTSIZE = 48;
	private static final int TITLE_H = 70;
	private static final int BTN_TEXTSIZE = 45;
	private static final int BTN_H = 60;
	
	private PageBookMark bookMark;
	private BookMarkListener listener;
	private Manager manager;
	private BookReader reader;

	public BookMarkDialog(Activity context, int theme) {
		super(context, theme);
		// The listener comes from the activity only if it implements BookMarkListener; otherwise
		// tapping continue just dismisses.
		if (context instanceof BookMarkListener) listener = (BookMarkListener)context;
		manager = Manager.getInstance();
		reader = manager.getReader();
		// The reader's bookmark is cast to PageBookMark; its mark is the page index used for the
		// thumbnail lookup and later for the callback.
		bookMark = (PageBookMark)reader.getBookmark();
		
		// The stream is closed right after decoding, whether or not decoding produced a bitmap.
		InputStream in = reader.getMedia(reader.getBook().getPage(bookMark.getMark()).getThumbIndex());
		Bitmap bm = BitmapFactory.decodeStream(in,null,Manager.thumbBitmapOptions);
		if (in != null)	try {in.close();} catch (IOException e) {e.printStackTrace();}
		
		XbLayout xbLayout = new XbLayout(context);
		xbLayout.setBackgroundColor(0xFFFFFFFF);
		float uiScale = Manager.getUiScale(context);
		int p = (int)(VIWE_PADDING*uiScale);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// If no thumbnail could be decoded, the default drawable is used, and its size then drives
		// every later coordinate.
		if (bm == null) bm = Manager.decodeBitmap(context.getResources(), R.drawable.thumb_default);
		int w = bm.getWidth(), h = bm.getHeight();
		// Example with uiScale 1.5: p is 15, so a 200x300 thumbnail occupies x 15..215 and y
		// 15..315.
		image.layout(p, p, w+p, h+p);
		image.setImageBitmap(bm);
		xbLayout.addView(image);
		XbLabelView title = new XbLabelView(context);
		title.layout(p, p, w+p, (int)(TITLE_H*uiScale)+p);
		title.textSize = (int)(TITLE_TEXTSIZE*uiScale);
		title.text = context.getResources().getString(R.string.mark_title);
		title.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		title.backgroundColor = 0x91000000;
		title.padding = p;
		xbLayout.addView(title);
		
		XbLabelView btnContinue = new XbLabelView(context);
		btnContinue.textSize = (int)(BTN_TEXTSIZE*uiScale);
		btnContinue.text = context.getResources().getString(R.string.mark_continue);
		btnContinue.backgroundColor = 0x91FF3366;
		btnContinue.gravity = Gravity.CENTER;
		btnContinue.setId(BTN_ID_CONTINUE);
		btnContinue.setOnClickListener(this);
		// The label is right-aligned to the thumbnail and spans its bottom BTN_H*uiScale pixels;
		// with uiScale 1.5 and h 300 the top is 15+300-90 = 225 and the bottom is 315.
		btnContinue.layout(w-(int)btnContinue.measureTextWidth()-p, (int)(p+h-BTN_H*uiScale), p+w, p+h);
		xbLayout.addView(btnContinue);
		
		this.setContentView(xbLayout);
		Window dialogWindow = this.getWindow();//获取Window对象
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);
		// The window is the thumbnail plus padding on both sides, so a 200x300 thumbnail at p 15
		// gives a 230x330 window.
		lp.width = p*2+w;
		lp.height = p*2+h;
		dialogWindow.setAttributes(lp);
	}
	@Override
	public void onClick(View v) {
		// The effect sound plays for every click, before the id is checked.
		AudioPlayManager.getInstance().playEffectSound(0);
		switch (v.getId()) {
		case BTN_ID_CONTINUE:
			// dismiss does not go through the cancel override, so the bookmark survives for the
			// listener.
			this.dismiss();
			if (listener != null) listener.onBookMarkSelected(bookMark.getMark());
			break;
		default:
			break;
		}
	}
	@Override
	public void cancel() {
		// Clearing happens before the normal cancel, so back or outside-touch cancellation
		// discards the bookmark.
		bookMark.clear();
		super.cancel();
	}
	
	/**
	 * Receives the page index stored in the bookmark's mark.
	 */
	public interface BookMarkListener{
		public void onBookMarkSelected(int page);
	}
	
}
