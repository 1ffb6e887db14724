/*
 * Shows a modal box over a host ViewGroup: a half-transparent mask covering the layout, holding a
 * white panel with a title, a close icon, a content area and one action button. One instance is
 * kept; build creates it on first use, creates the views once and records the host layout, and
 * showExpertBox attaches the mask, starts loading an XBResourceInfo and labels the button by
 * whether the book is fully downloaded. Loading callbacks are posted to a Handler that switches
 * the content area between loading text, a horizontal strip of preview images and a tap-to-retry
 * failure row. The button opens the local book or the resource screen, then the box is detached.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

import java.lang.ref.WeakReference;

public class XbBookBox implements View.OnClickListener, XBResourceInfo.XBResInfoListener {
	/**
	 * Shared instance reused by every build call and cleared by release.
	 */
	private static XbBookBox instance;

	/**
	 * Sizes are in base pixels and are multiplied by uiScaleX or uiScale before use.
	 */
	private static final int BASE_BTN_TEXTSIZE = 40;
	private static final int BASE_IMGSPACE_SIZE = 10;
	private static final int BASE_IMG_WIDTH = 477;
	private static final int BASE_IMG_HEIGHT = 280;
	private static final int BASE_CLOSE_SIZE = 75;
	private static final int BASE_CLOSE_PADDING = 13;
	private static final int BASE_BUTTON_WIDTH = 230;
	private static final int BASE_BUTTON_HEIGHT = 80;
	private static final int BASE_BUTTON_PADDING = 18;
	private static final int BASE_FAILED_ICON_WIDTH = 65;
	private static final int BASE_FAILED_ICON_HEIGHT = 69;

	/**
	 * Ids let onClick tell apart the views it listens to.
	 */
	public static final int ID_BACKVIEW = 90000;
	public static final int ID_MSGBOX_BTN1 = 90001;
	public static final int ID_FAILED = 90003;
	public static final int ID_CLOSE = 90004;

	private static final int MSG_PANEL_WIDTH = 708;
	private static final int MSG_TITLE_HEIGHT = 75;
	private static final int COLOR_OTHERTEXT = 0xff666666;
	private Context context;
	private HorizontalScrollView imgScroll;
	private TextView loadingInfo;
	private ImageView failedIcon;
	private TextView failedText;
	private XbLabelView msgPanel,msgTitleView;
	private LinearLayout failedView;
	private RelativeLayout backMaskView;
	private ViewGroup mainLayout;
	private XbLabelView btn1;
	private ImageView close;
	private XBResourceInfo resInfo;
	private float uiScaleX;
	private float uiScale;
	private int panelWidth;
	private int btnPadding;
	private int btnHeight;
	private int btnWidth;
	private int titleHeight;
	/**
	 * Set by showExpertBox from the shelf database; decides what the action button opens in
	 * onClick.
	 */
	private boolean isLocalExist;
	private boolean dismissOnOutside = true;
	private boolean dismissOnBackKey = true;
	private boolean isLandscape = false;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Delivers load callbacks to the looper of the thread that built the box, holding the box only
	 * weakly so queued messages don't keep it alive; messages arriving after it is collected are
	 * dropped.
	 */
	private static class UIHandler extends Handler {
		static final int MSG_WHAT_INITSTART = 1;
		static final int MSG_WHAT_INITSUCCEED = 2;
		static final int MSG_WHAT_INITFAILED = 3;
		private WeakReference<XbBookBox> ref;
		UIHandler(XbBookBox v) {
			ref = new WeakReference<XbBookBox>(v);
		}
		@Override
		public void handleMessage(Message msg) {
			XbBookBox v = ref.get();
			if (v == null) return;
			switch(msg.what) {
			case MSG_WHAT_INITSTART:
				// Start hides both the image strip and the failure row and shows the loading text
				// in their shared area.
				v.failedView.setVisibility(View.GONE);
				v.imgScroll.setVisibility(View.GONE);
				v.loadingInfo.setVisibility(View.VISIBLE);
				v.loadingInfo.setText("正在加载···");
				break;
			case MSG_WHAT_INITSUCCEED:
				v.loadingInfo.setVisibility(View.GONE);
				v.imgScroll.setVisibility(View.VISIBLE);
				v.initImages();
				break;
			case MSG_WHAT_INITFAILED:
				v.loadingInfo.setVisibility(View.GONE);
				// The loader's failure message is placed before the retry prompt.
				v.failedText.setText(msg.obj + "点击重新加载");
				v.failedView.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Created during construction, so the no-argument Handler constructor binds it to that
	 * thread's looper.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	private XbBookBox(Activity act) {
		uiScaleX = Manager.getUiScaleX(act);
		uiScale = Manager.getUiScale(act);
		// Example: with uiScaleX 1.5 the panel is 1062 px wide, the button 345 by 120, and the
		// title 113 high (75 × 1.5 = 112.5 rounds up).
		panelWidth = Math.round(uiScaleX * MSG_PANEL_WIDTH);
		btnPadding = Math.round(uiScaleX * BASE_BUTTON_PADDING);
		btnHeight = Math.round(uiScaleX * BASE_BUTTON_HEIGHT);
		btnWidth = Math.round(uiScaleX * BASE_BUTTON_WIDTH);
		titleHeight = Math.round(uiScaleX * MSG_TITLE_HEIGHT);
		// Screen size is read once here; later build calls keep these values.
		screenWidth = Manager.getScreenWidth(act);
		screenHeight = Manager.getScreenHeight(act);
	}

	public static XbBookBox build(ViewGroup layout, Activity act) {
		return build(layout, act, false);
	}

	public static XbBookBox build(ViewGroup layout, Activity act, boolean isLandscape) {
		// Later calls reuse the instance made for the first Activity, with its scale factors and
		// screen size.
		if (instance == null) {
			instance = new XbBookBox(act);
		}
		// Only affects layout when setup first creates the views, since later calls skip that
		// block.
		instance.isLandscape = isLandscape;
		instance.setup(layout, act);
		return instance;
	}

	public static void release() {
		if (instance != null) {
			// Both arguments null: detaches the mask and drops the shared instance, so the next
			// build creates a new one.
			instance.setup(null, null);
		}
	}

	private void setup(ViewGroup layout, Context ctx) {
		if (layout == null) {	// 释放（当退出程序）
			if (mainLayout != null) {
				mainLayout.removeView(backMaskView);
				mainLayout = null;
			}
			// A null layout with a context only detaches the box; a null context also drops the
			// singleton.
			if (ctx == null) {
				instance = null;
			}
		} else {	// 创建或切换界面
			int l,t,w,h,cs,cp;
			// Views are created from the application context, so the long-lived instance does not
			// refer to the Activity passed in.
			context = ctx.getApplicationContext();
			// The view tree is built and positioned once; later calls only change the host layout.
			if (backMaskView == null) {
				backMaskView = new RelativeLayout(context);
				// Taps on the dimmed area outside the panel reach onClick as ID_BACKVIEW.
				backMaskView.setOnClickListener(this);
				backMaskView.setBackgroundColor(0x80000000);
				backMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				backMaskView.setId(ID_BACKVIEW);
				// 主面板
				msgPanel = new XbLabelView(context);
				msgPanel.clickEnabled = true;
				msgPanel.backgroundColor = 0xffffffff;
				msgPanel.cornerRadius = 10.0f;
				backMaskView.addView(msgPanel);
				// 标题
				msgTitleView = new XbLabelView(context);
				msgTitleView.textColor = 0xff333333;
				msgTitleView.textSize = BASE_BTN_TEXTSIZE * uiScaleX;
				msgTitleView.gravity = Gravity.CENTER;
				msgTitleView.setBorder(0xff333333, 2, 0, 0, 0, 1);
				backMaskView.addView(msgTitleView);
				// close
				close = new ImageView(context);
				close.setId(ID_CLOSE);
				close.setScaleType(ImageView.ScaleType.FIT_XY);
				close.setImageResource(R.drawable.close_top_right);
				close.setOnClickListener(this);
				backMaskView.addView(close);
				// 默认显示
				loadingInfo = new TextView(context);
				loadingInfo.setGravity(Gravity.CENTER);
				loadingInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale * 27.0f);
				loadingInfo.setTextColor(COLOR_OTHERTEXT);
				backMaskView.addView(loadingInfo);
				// 资源
				imgScroll = new HorizontalScrollView(context);
				backMaskView.addView(imgScroll);
				// 失败提示
				LinearLayout.LayoutParams llP;
				failedView = new LinearLayout(context);
				failedView.setBackgroundColor(0xffffffff);
				failedView.setOnClickListener(this);
				failedView.setId(ID_FAILED);
				failedView.setGravity(Gravity.CENTER);
				failedView.setOrientation(LinearLayout.HORIZONTAL);
				failedView.setVisibility(View.GONE);
				backMaskView.addView(failedView);
				failedIcon = new ImageView(context);
				failedIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				llP = new LinearLayout.LayoutParams(
						(int) (uiScale * BASE_FAILED_ICON_WIDTH),
						(int) (uiScale * BASE_FAILED_ICON_HEIGHT));
				failedIcon.setLayoutParams(llP);
				failedIcon.setImageResource(R.drawable.net_failed_icon);
				failedView.addView(failedIcon);
				failedText = new TextView(context);
				failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale * 27.0f);
				failedText.setTextColor(COLOR_OTHERTEXT);
				llP = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				failedText.setLayoutParams(llP);
				failedText.setText("资源加载失败，点击重新加载");
				failedView.addView(failedText);

				XbLabelView btnbg = new XbLabelView(context);
				btnbg.backgroundColor = 0xffeaeaea;
				backMaskView.addView(btnbg);
				// 按钮
				btn1 = new XbLabelView(context);
				btn1.setId(ID_MSGBOX_BTN1);
				btn1.backgroundColor = 0xff3ca0ec;
				btn1.cornerRadius = 10.0f;
				btn1.gravity = Gravity.CENTER;
				btn1.textSize = BASE_BTN_TEXTSIZE * uiScaleX;
				btn1.textColor = 0xffffffff;
				btn1.setHilighted(0xffaaaaaa);
				backMaskView.addView(btn1);
				h = (int)(uiScale * BASE_IMG_HEIGHT);
				// Panel height stacks title, padding, content, padding and a button bar of button
				// plus two paddings: at scale 1 that is 75 + 18 + 280 + 18 + 80 + 36 = 507.
				int panelHeight = btnPadding * 4 + h + btnHeight + titleHeight;
				RelativeLayout.LayoutParams ralP;
				// Landscape uses the screen height to center horizontally and the width to center
				// vertically, the reverse of portrait. Portrait example: a 1080 px wide screen and
				// a 708 px panel give a left margin of 186.
				if (isLandscape) {
					l = Math.round((screenHeight - panelWidth) / 2);
					t = Math.round((screenWidth - panelHeight) / 2);
				} else {
					l = Math.round((screenWidth - panelWidth) / 2);
					t = Math.round((screenHeight - panelHeight) / 2);
				}
				w = panelWidth;
				// 信息框
				ralP = new RelativeLayout.LayoutParams(w, panelHeight);
				ralP.leftMargin = l;
				ralP.topMargin = t;
				msgPanel.setLayoutParams(ralP);
				//标题
				msgTitleView.text = "星宝书";
				msgTitleView.setVisibility(View.VISIBLE);
				ralP = new RelativeLayout.LayoutParams(w - btnPadding * 2, titleHeight);
				ralP.leftMargin = l + btnPadding;
				ralP.topMargin = t;
				msgTitleView.setLayoutParams(ralP);
				msgTitleView.invalidate();
				// 关闭按钮
				cs = (int)(uiScale * BASE_CLOSE_SIZE);
				cp = (int)(uiScale * BASE_CLOSE_PADDING);
				ralP = new RelativeLayout.LayoutParams(cs, cs);
				ralP.topMargin = t;
				// The close icon is a cs-square at the panel's top-right corner; padding cp
				// shrinks the drawn image inside it.
				ralP.leftMargin = l + w - cs;
				close.setPadding(cp, cp, cp, cp);
				close.setLayoutParams(ralP);
				// 加载界面
				t += titleHeight + btnPadding;
				// Loading text, image strip and failure row share this one rectangle; the handler
				// chooses which is visible.
				ralP = new RelativeLayout.LayoutParams(w - btnPadding * 2, h);
				ralP.leftMargin = l + btnPadding;
				ralP.topMargin = t;
				loadingInfo.setLayoutParams(ralP);
				// 图片界面
				ralP = new RelativeLayout.LayoutParams(w - btnPadding * 2, h);
				ralP.leftMargin = l + btnPadding;
				ralP.topMargin = t;
				imgScroll.setLayoutParams(ralP);
				// 失败界面
				ralP = new RelativeLayout.LayoutParams(w - btnPadding * 2, h);
				ralP.leftMargin = l + btnPadding;
				ralP.topMargin = t;
				failedView.setLayoutParams(ralP);

				// t moves below the content to the gray button bar, which spans the full panel
				// width.
				t += h + btnPadding;
				// 按钮背景
				ralP = new RelativeLayout.LayoutParams(w, btnHeight + btnPadding * 2);
				ralP.leftMargin = l;
				ralP.topMargin = t;
				btnbg.setLayoutParams(ralP);

				// 按钮
				t += btnPadding;
				// The button is centered on the screen with the same orientation swap, so it sits
				// under the panel's center.
				if (isLandscape) {
					l = Math.round((screenHeight - btnWidth) / 2);
				} else {
					l = Math.round((screenWidth - btnWidth) / 2);
				}
				btn1.text = "继续阅读";
				ralP = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
				ralP.leftMargin = l;
				ralP.topMargin = t;
				btn1.setLayoutParams(ralP);
				btn1.invalidate();
				btn1.setOnClickListener(this);
			}
			// Switching hosts detaches the mask from the old one; only showExpertBox adds it to
			// the new host.
			if (!layout.equals(mainLayout)) {
				if (mainLayout != null) mainLayout.removeView(backMaskView);
				mainLayout = layout;
			}
		}
	}

	public void showExpertBox(XBResourceInfo info) {
		// Does nothing until build has supplied a host layout.
		if (mainLayout != null) {
			resInfo = info;
			// Registers the box as the listener whose startInit, initSucceed and initFailed drive
			// the content area, then starts loading.
			resInfo.setListener(this);
			resInfo.loadInfo();
			DorveTraShelfBean book = Manager.getInstance().getDatabaseHelper().findShelfBook(info.getOrid());
			// A shelf entry alone is not enough; only a complete download makes the button open
			// the local book.
			if (book != null && book.isDownloadComplete())
			{
				isLocalExist = true;
				btn1.text = "立即阅读";
			}
			else
			{
				isLocalExist = false;
				btn1.text = "查看详情";
			}
			btn1.invalidate();
			// Adds the mask only when the host is not already its parent, since addView throws for
			// a child that already has one; showing again while open just reloads the content.
			if (!mainLayout.equals(backMaskView.getParent())) mainLayout.addView(backMaskView);
		}
	}

	public void dismiss() {
		if (mainLayout != null) mainLayout.removeView(backMaskView);
	}

	public boolean isShowing() {
		// Shown means the mask is currently a child of the host layout.
		return (mainLayout != null && mainLayout.equals(backMaskView.getParent()));
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ID_BACKVIEW) {
			if (dismissOnOutside) dismiss();
		} else if (id == ID_MSGBOX_BTN1) {
			// The clicked view's context is the application context the views were built with.
			Context context = v.getContext();
			if (isLocalExist)
				OpenBookAct.startCurActivity(context, resInfo.getOrid(), true);
			else
				XbResourceType.startResourceActivity(context, resInfo);
			dismiss();
		} else if (id == ID_FAILED) {
			// Tapping the failure row retries the same resource.
			if (resInfo != null) resInfo.loadInfo();
		} else if (id == ID_CLOSE) {
			dismiss();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed while the box is shown even when dismissOnBackKey is false, so the
			// host should not act on it.
			if (mainLayout != null && mainLayout.equals(backMaskView.getParent())) {
				if (dismissOnBackKey) dismiss();
				result = true;
			}
		}
		return result;
	}

	private void initImages() {
		ImageView imgView;
		LinearLayout imgLayout;
		imgLayout = new LinearLayout(context);
		imgLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Preview images are numbered from 1 to pviewImgNum; zero gives an empty strip.
		for (int i = 1; i <= resInfo.pviewImgNum; ++i) {
			imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setBackgroundColor(Color.LTGRAY);
			ImageHelper.setImageWithCache(
					resInfo.getBookUrlContentImg(i), imgView, -1, false, false, 0.0f);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) (BASE_IMG_WIDTH * uiScale), (int) (BASE_IMG_HEIGHT * uiScale));
			if (i > 1) {
				// Gap before every image but the first: three images at scale 1 need 3 × 477 + 2 ×
				// 10 = 1451 px, wider than the 672 px content area, so the strip scrolls.
				lp.leftMargin = (int) (BASE_IMGSPACE_SIZE * uiScale);
			}
			imgView.setLayoutParams(lp);
			imgLayout.addView(imgView);
		}
		int iw = (int) (BASE_IMG_HEIGHT * uiScale);
		imgLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, iw));
		// Replaces any strip from an earlier load.
		imgScroll.removeAllViews();
		imgScroll.addView(imgLayout);
	}

	@Override
	public void initSucceed() {
		// Callbacks only post messages; the handler changes views on its looper.
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_INITSUCCEED);
	}

	@Override
	public void initFailed(String msg) {
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_INITFAILED, msg).sendToTarget();
	}

	@Override
	public void startInit() {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_INITSTART);
	}
}
