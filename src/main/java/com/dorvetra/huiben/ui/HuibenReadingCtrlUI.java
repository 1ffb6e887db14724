/*
 * Builds an overlay of reading controls in code: a title bar with back and share buttons at the
 * top, and a bottom bar with previous, play and next buttons, all sized by a caller-supplied
 * scale. Each click goes to the Callback, and the boolean it returns sets that button's selected
 * state, which the shared ColorStateList and the play selector drawable display. CtrlHandler hides
 * the overlay four seconds after the latest show call, and every click, including those seen by
 * the RightRCDUI interceptor, calls show again to restart that countdown. show(HuibenBean) must
 * bind a book before refreshInfo changes anything.
 */
package com.dorvetra.huiben.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.RightRCDUI;

import java.lang.ref.WeakReference;

public class HuibenReadingCtrlUI extends RelativeLayout implements View.OnClickListener{

	/**
	 * Sizes are pixels at a scale of 1; the constructor multiplies each by uiScale and truncates
	 * to int, so at uiScale 1.5 the 100 px title bar becomes 150 px and the 40.8 text size becomes
	 * 61.2 px.
	 */
	private static final int BASE_TITLE_HEIGHT = 100;
	private static final float BASE_TITLE_TEXTSIZE = 40.8f;
	private static final int BASE_TITLE_PADDINGH = 130;
	private static final int COLOR_TEXTCOLOR = Color.WHITE;
	/**
	 * Alpha 0xCC over black, shared by the title bar and the bottom bar.
	 */
	private static final int COLOR_BG = 0xCC000000;
	
	private static final int BASE_BACK_WIDTH = 32;
	private static final int BASE_BACK_HEIGHT = 46;
	private static final int BASE_BACK_PADDINGV = 27;
	private static final int BASE_BACK_PADDINGH = 34;
	
	private static final int BASE_PLAY_WIDTH = 36;
	private static final int BASE_PLAY_HEIGHT = 43;
	private static final int BASE_PLAY_PADDINGV = 30;
	private static final int BASE_PLAY_PADDINGH = 54;
	
	private static final int BASE_BOTTOM_HEIGHT = 104;
	private static final float BASE_BTN_TEXTSIZE = 30;
	private static final int BASE_BTN_PADDINGH = 30;
	
	/**
	 * Milliseconds from the latest show call until the overlay is set to GONE.
	 */
	private static final int HIDE_DELAY = 4000;
	private TextView titleView;
	private TextView nextView;
	private TextView prevView;
	private ImageView playView;
	/**
	 * Book bound by show(HuibenBean); while it is null, refreshInfo leaves every view unchanged.
	 */
	private HuibenBean huiben;
	
	private Callback callback;
	
	private RightRCDUI rightRCDUI;
	
	private CtrlHandler ctrlHandler = new CtrlHandler(this);
	
	/**
	 * Holds the overlay only weakly, so a queued hide message does not keep it reachable; a
	 * message that arrives after the view has been collected is dropped.
	 */
	private static class CtrlHandler extends Handler {
		/** 隐藏 */
		protected static final int MSG_WHAT_HIDE = 1;
		private WeakReference<HuibenReadingCtrlUI> ref;
		protected CtrlHandler(HuibenReadingCtrlUI ui) {
			ref = new WeakReference<HuibenReadingCtrlUI>(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			HuibenReadingCtrlUI ui = ref.get();
			if (ui != null && msg.what == MSG_WHAT_HIDE)
				ui.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	}
	
	@SuppressLint("NewApi")
	public HuibenReadingCtrlUI(Context context,Callback callback, final float uiScale) {
		super(context);
		
		this.callback = callback;
		titleView = new TextView(context);
		titleView.setId(R.id.huiben_reading_ctrl_title);
		titleView.setOnClickListener(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE * uiScale);
		int padh = (int) (BASE_TITLE_PADDINGH * uiScale);
		titleView.setPadding(padh, 0, padh, 0);
		titleView.setTextColor(COLOR_TEXTCOLOR);
		titleView.setBackgroundColor(COLOR_BG);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,(int) (BASE_TITLE_HEIGHT * uiScale));
		titleView.setLayoutParams(lp);
		this.addView(titleView);
		
		ImageView backView = new ImageView(context);
		backView.setId(R.id.huiben_reading_ctrl_back);
		backView.setOnClickListener(this);
		backView.setScaleType(ScaleType.FIT_XY);
		backView.setImageResource(R.drawable.park_title_back);
		
		int padv = (int) (BASE_BACK_PADDINGV * uiScale);
		padh = (int) (BASE_BACK_PADDINGH * uiScale);
		
		backView.setPadding(padh, padv, padh, padv);
		// The back button is a square as tall as the title bar; with no layout rule it sits at the
		// top left, inside the title's left padding.
		lp = new LayoutParams((int)(BASE_TITLE_HEIGHT * uiScale), (int) (BASE_TITLE_HEIGHT * uiScale));
		backView.setLayoutParams(lp);
		
		this.addView(backView);
		
		// The share button's box is the image size plus the margin on each side, e.g. 105 by 100
		// px at uiScale 1, pinned top right inside the title bar's right padding.
		int orbtnMargin = (int) (25* uiScale);
		int orbtnImgWidth = (int) (55 * uiScale);
		int orbtnImgHeight = (int) (50 * uiScale);
	
		int width = orbtnImgWidth + 2 * orbtnMargin;
		int height = orbtnImgHeight + 2 * orbtnMargin;
		ImageView optionImg = new ImageView(this.getContext());
		optionImg.setId(R.id.huiben_reading_ctrl_share);
		optionImg.setScaleType(ScaleType.FIT_XY);
		optionImg.setPadding(orbtnMargin, orbtnMargin, orbtnMargin, orbtnMargin);
		optionImg.setImageResource(R.drawable.park_dorvetra_detail_share);
		LayoutParams optionImgParams = new LayoutParams(
				width, height);
		optionImgParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionImg.setLayoutParams(optionImgParams);
		optionImg.setOnClickListener(this);

		this.addView(optionImg);
		
		View bottomBg = new View(context);
		bottomBg.setId(R.id.huiben_reading_ctrl_bottom);
		// The bottom bar listens for clicks so a tap on it restarts the hide countdown through
		// onClick.
		bottomBg.setOnClickListener(this);
		bottomBg.setBackgroundColor(COLOR_BG);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_BOTTOM_HEIGHT * uiScale));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		bottomBg.setLayoutParams(lp);
		this.addView(bottomBg);
		
		playView = new ImageView(context);
		playView.setId(R.id.huiben_reading_ctrl_play);
		playView.setOnClickListener(this);
		playView.setScaleType(ScaleType.FIT_XY);
		playView.setImageResource(R.drawable.huiben_play_btn_selector);
		padh = (int) (BASE_PLAY_PADDINGH * uiScale);
		padv = (int) (BASE_PLAY_PADDINGV * uiScale);
		playView.setPadding(padh, padv, padh, padv);
		// Play is 144 by 103 units, centred at the bottom; prev and next are placed to its left
		// and right by its id.
		lp = new LayoutParams((int)(BASE_PLAY_WIDTH * 4 * uiScale), (int)(103 * uiScale));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		playView.setLayoutParams(lp);
		this.addView(playView);
		
		prevView = new TextView(context);
		prevView.setId(R.id.huiben_reading_ctrl_prev);
		prevView.setOnClickListener(this);
		prevView.setGravity(Gravity.CENTER);
		prevView.setText("上一页");
		prevView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE * uiScale);
		// The first matching row wins, so the selected row must come before the empty catch-all:
		// selected buttons draw light grey, all others white.
		int[][] states = new int[][] {
			    new int[] {android.R.attr.state_selected},
			    new int[] {}
		};
		// The color array must have the same size as the state array, each state
		// have its matching color
		int[] colors = new int[] {
			    Color.LTGRAY,     Color.WHITE
		};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		prevView.setTextColor(colorStateList);
		padh = (int) (BASE_BTN_PADDINGH * uiScale);
		prevView.setPadding(padh, 0, padh, 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(BASE_BOTTOM_HEIGHT * uiScale));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(LEFT_OF,R.id.huiben_reading_ctrl_play);
		prevView.setLayoutParams(lp);
		this.addView(prevView);
		
		
		nextView = new TextView(context);
		nextView.setId(R.id.huiben_reading_ctrl_next);
		nextView.setOnClickListener(this);
		nextView.setGravity(Gravity.CENTER);
		nextView.setText("下一页");
		nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE * uiScale);
		nextView.setTextColor(colorStateList);
		padh = (int) (BASE_BTN_PADDINGH * uiScale);
		nextView.setPadding(padh, 0, padh, 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(BASE_BOTTOM_HEIGHT * uiScale));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(RIGHT_OF,R.id.huiben_reading_ctrl_play);
		nextView.setLayoutParams(lp);
		this.addView(nextView);
		
		// The interceptor restarts the hide countdown on each click it sees and returns false.
		rightRCDUI = RightRCDUI.create(context, this, uiScale, new RightRCDUI.ClickInterceptor() {
			
			@Override
			public boolean intercept(int id) {
				HuibenReadingCtrlUI.this.show();
				return false;
			}
		});
		
	}

	/**
	 * Copies the book name to the title and asks the callback for the play, first-page and
	 * last-page states; prev is selected on the first picture and next on the last, so each draws
	 * grey at its end of the book.
	 */
	public void refreshInfo() {
		if (huiben != null) {
			titleView.setText(huiben.getName());
			if (callback != null) {
				playView.setSelected(callback.isPlaying());
				prevView.setSelected(callback.isFirstPicture());
				nextView.setSelected(callback.isLastPicture());
			}
		}
	}
	
	/**
	 * book must not be null, since its price is read; a price above zero sets the last flag passed
	 * to bindResource, and binding comes before refreshInfo so the title shows the new book.
	 */
	public void show(HuibenBean book) {
		huiben = book;
		rightRCDUI.bindResource(book,true,true,false,book.getPrice()>0);
		refreshInfo();
		// Clearing any pending hide before posting a new one leaves at most one queued, so
		// repeated calls push the hide back to four seconds after the latest call.
		ctrlHandler.removeMessages(CtrlHandler.MSG_WHAT_HIDE);
		setVisibility(View.VISIBLE);
		ctrlHandler.sendEmptyMessageDelayed(CtrlHandler.MSG_WHAT_HIDE, HIDE_DELAY);
	}
	/**
	 * Same countdown reset as show(HuibenBean), without rebinding the book or refreshing the
	 * views.
	 */
	public void show() {
		ctrlHandler.removeMessages(CtrlHandler.MSG_WHAT_HIDE);
		setVisibility(View.VISIBLE);
		ctrlHandler.sendEmptyMessageDelayed(CtrlHandler.MSG_WHAT_HIDE, HIDE_DELAY);
	}
	/**
	 * Drops the pending hide so it cannot fire later.
	 */
	private void hide() {
		ctrlHandler.removeMessages(CtrlHandler.MSG_WHAT_HIDE);
		setVisibility(View.GONE);
	}
	/**
	 * Toggles on the current visibility: a visible overlay hides at once, a hidden one shows and
	 * starts a new countdown.
	 */
	public void changeVisible() {
		if (getVisibility() == View.VISIBLE)
			hide();
		else
			show();
	}
	@Override
	public void onClick(View v) {
		// show runs for every click, so any tap keeps the overlay visible for another four
		// seconds; title and bottom bar clicks do nothing else.
		int id = v.getId();
		show();
		if (id == R.id.huiben_reading_ctrl_back) {
			if (callback != null) {
				this.callback.back();
			}
		} else if (id == R.id.huiben_reading_ctrl_title 
				|| id == R.id.huiben_reading_ctrl_bottom) {
			
		} else if (id == R.id.huiben_reading_ctrl_next) {
			if (callback != null) {
				// The selected state follows the boolean nextPicture returns, which refreshInfo
				// otherwise takes from isLastPicture.
				nextView.setSelected(callback.nextPicture());
			}
		} else if (id == R.id.huiben_reading_ctrl_play) {
			if (callback != null) {
				// Play's selected state follows what playOrPause returns, as refreshInfo takes it
				// from isPlaying.
				playView.setSelected(callback.playOrPause());
			}
		} else if (id == R.id.huiben_reading_ctrl_prev) {
			if (callback != null) {
				prevView.setSelected(callback.prevPicture());
			}
		} else if (id == R.id.huiben_reading_ctrl_share) {
			if (callback != null) {
				this.callback.share();
			}
		}
	}
	
	/**
	 * Here only the results of nextPicture, prevPicture and playOrPause are read; back's result is
	 * ignored, the three state queries serve refreshInfo, and showToast is not called.
	 */
	public interface Callback {
		boolean back();
		boolean isPlaying();
		boolean isLastPicture();
		boolean isFirstPicture();
		void showToast(String msg);
		boolean nextPicture();
		boolean prevPicture();
		boolean playOrPause();
		void share();
	}

}
