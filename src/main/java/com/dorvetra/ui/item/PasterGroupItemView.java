package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.PasterGroupItem;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.Paster;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.PasterHorizontalScrollView;
import com.dorvetra.ui.overclass.PasterScrollView;
import com.dorvetra.ui.page.BasePageView;
import com.dorvetra.ui.page.PasterPageView;

/**
 * The sticker list of a sticker page: a scrolling row (or column) of stickers. A sticker
 * dragged out of the list and let go on its place shows there with its sound; let go
 * elsewhere, the error sound plays.
 */
@SuppressLint("ViewConstructor")
public class PasterGroupItemView extends BaseItemView {
	private final PasterGroupItem item;
	private final BookReader reader;
	private final FrameLayout itemView;
	private final ImageView[] thumbs;
	private int selected = -1;

	public PasterGroupItemView(Context context, BasePageView page, BaseItem baseItem,
			DisplayHelper displayHelper, BookReader reader) {
		super(context, page, baseItem, displayHelper);
		this.reader = reader;
		item = (PasterGroupItem) baseItem;
		// A bound that is square or wider scrolls in a row. Each thumbnail is a square as thick as
		// the list: a 600×120 bound gives 120×120 stickers.
		boolean horizontal = boundW >= boundH;
		FrameLayout scroll = horizontal ? new PasterHorizontalScrollView(context, this) : new PasterScrollView(context, this);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		Paster[] pasters = item.getPasters();
		thumbs = new ImageView[pasters.length];
		int size = horizontal ? boundH : boundW;
		for (int i = 0; i < pasters.length; i++) {
			final int index = i;
			thumbs[i] = new ImageView(context);
			thumbs[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumbs[i].setImageBitmap(reader.getBitmapMedia(pasters[i].getPasterImgIndex()));
			thumbs[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only records which sticker a drag starts on. Returning false leaves the
					// touch to the scroll view, so it can still scroll or drag.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						selected = index;
					return false;
				}
			});
			list.addView(thumbs[i], new LinearLayout.LayoutParams(size, size));
		}
		scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Placed in page coordinates and returned by getItemView, not added to this view.
		scroll.layout(boundX, boundY, boundX + boundW, boundY + boundH);
		itemView = scroll;
	}

	public View getItemView() {
		return itemView;
	}

	/** A finger let go at screen point x, y; fromList: the drag started in the list. */
	public void doUp(int x, int y, boolean fromList) {
		// The constructor builds one of these two types, so the cast holds.
		boolean draggedOut = itemView instanceof PasterScrollView ? ((PasterScrollView) itemView).isDragOutList()
				: ((PasterHorizontalScrollView) itemView).isDragOutList();
		if (fromList && draggedOut && selected >= 0) {
			int[] origin = new int[2];
			// x and y are screen points. Subtracting the page's screen origin puts them in the
			// page coordinates of the sticker's bound.
			basePageView.getLocationOnScreen(origin);
			Paster paster = item.getPasters()[selected];
			// The bound is scaled only when the display needs it, so it matches the touch in page
			// pixels.
			Bound b = displayHelper.isNeedScale() ? displayHelper.getBound(paster.getPasterBound()) : paster.getPasterBound();
			int px = x - origin[0], py = y - origin[1];
			// The edges count as a hit.
			if (px >= b.x && px <= b.x + b.w && py >= b.y && py <= b.y + b.h) {
				((PasterPageView) basePageView).showPaster(selected);
				// A placed sticker is only hidden, never removed, so indexes into thumbs and
				// getPasters stay aligned.
				thumbs[selected].setVisibility(View.GONE);
				playSound(paster.getRightSound());
			} else {
				playSound(item.getErrorSoundIndex());
			}
		}
		// Reset on every release, hit or miss, so the next drop needs a fresh ACTION_DOWN on a
		// sticker.
		selected = -1;
		if (itemView instanceof PasterScrollView)
			((PasterScrollView) itemView).setDragOutList(false);
		else
			((PasterHorizontalScrollView) itemView).setDragOutList(false);
	}

	/**
	 * Each sound gets its own MediaPlayer, released when the sound ends. The MediaInfo is closed
	 * on completion or on failure, and a missing media index plays nothing.
	 */
	private void playSound(int mediaIndex) {
		final MediaInfo info = reader.getMediaInfo(mediaIndex);
		if (info == null)
			return;
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(info.getFd(), info.getOffset(), info.getLength());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					info.close();
				}
			});
			// The prepare is synchronous, on the calling thread.
			player.prepare();
			player.start();
		} catch (Exception e) {
			info.close();
		}
	}
}
