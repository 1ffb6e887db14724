/*
 * Builds a full-screen dimmed overlay with a white bottom panel that holds a grid of share buttons
 * and a wide cancel button, all sized from a UI scale factor. The overlay and every button get
 * fixed IDs and share one click listener, so the listener tells taps apart by view ID. That
 * listener is the activity, and only when it implements OnClickListener. The panel swallows
 * touches, so a click with the root ID can come only from the dimmed area above the panel.
 * Children are placed by direct layout() calls that follow running left and top offsets.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

public class XbShareView extends RelativeLayout{
	public static final int BTN_ID_WEIXIN = 2;
	public static final int BTN_ID_PENGYOUQUAN = 3;
	public static final int BTN_ID_QZONE = 4;
	public static final int BTN_ID_SINA = 5;
	public static final int BTN_ID_QQ = 6;
	public static final int BTN_ID_BOTTOM = 7;
	public static final int BTN_ID_CANCLE = 8;
	
	/**
	 * These base sizes are in unscaled units and are multiplied by the horizontal UI scale before
	 * use.
	 */
	private static final int BASE_ITEM_WIDTH = 215;
	private static final int BASE_ITEM_HEIGHT = 165;
	private static final int BASE_ITEM_PADDING = 6;
	private static final int BASE_ITEM_TEXTSIZE = 30;
	private static final int BASE_BOTTOM_HEIGHT = 510;
	private static final int BTN_COLOR_HILIGHTED = 0xFFFF6600;
	private static final int COLOR_CANCEL = 0xFFC6C6C6;
	private static final int COLOR_CANCEL_BORDER = 0xFFB5B5B5;
	private static final int COLOR_CANCEL_H = 0xFF9A9A9A;
	
	public static final int BASE_TEXT_SIZE = 46;
	
	/**
	 * The overlay root gets this ID so its clicks can be told apart from the buttons' clicks.
	 */
	private static final int BTN_ID_THIS = 1;
	
	private XbLayout bottom;
	
	public XbShareView(Activity act) {
		// Only the application context goes to the superclass; the activity is used just for the
		// listener and for Manager's scale and screen-width lookups.
		super(act.getApplicationContext());
		initView(act);
	}
	
	public XbShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			initView((Activity) context);
		} else {
			// A context that is not an activity gives a null activity, so no click listener is
			// installed and Manager is handed null.
			initView(null);
		}
	}
	
	public XbShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context instanceof Activity) {
			initView((Activity) context);
		} else {
			initView(null);
		}
	}
	
	public void initView(Activity act) {
		OnClickListener listener = null;
		// The activity becomes the shared listener only when it implements OnClickListener;
		// otherwise every view here gets a null listener.
		if (act instanceof OnClickListener) {
			listener = (OnClickListener) act;
		}
		setOnClickListener(listener);
		setId(BTN_ID_THIS);
		setBackgroundColor(0x7f000000);
		
		Context context = getContext();
		
		float scale = Manager.getUiScaleX(act);
		
		int width;
		int bH = Math.round(100 * scale);
		int w_height = Math.round(BASE_ITEM_HEIGHT * scale);
		int w_width = Math.round(BASE_ITEM_WIDTH * scale);
		int w_lp = Math.round(20 * scale);
		int w_tp = Math.round(20 * scale);
		int w_ts = Math.round(BASE_ITEM_TEXTSIZE * scale);
		int w_ip = Math.round(BASE_ITEM_PADDING * scale);
		
		int left = 0, top = 0;
		RelativeLayout.LayoutParams bottomParmas;
		bottom = new XbLayout(context);
		// The panel height is truncated here, while the other scaled sizes are rounded; at scale 1
		// it is 510.
		bottomParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(BASE_BOTTOM_HEIGHT * scale));
		bottomParmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom.setBackgroundColor(0xFFFFFFFF);
		bottom.setId(BTN_ID_BOTTOM);
		
		// Consuming every touch on the panel stops taps on its empty area from reaching the
		// overlay's own click listener.
		bottom.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 不做任何操作，仅为屏蔽按钮点击
				return true;
			}
		});
		bottom.setLayoutParams(bottomParmas);;
		addView(bottom);
		
		// At scale 1 the first row sits at top 20, with buttons spanning x 20–235, 255–470 and
		// 490–705, each 165 tall.
		top += w_tp;
		left += w_lp;
		
		XbLabelView wxView = new XbLabelView(context);
		wxView.centerLayout = true;
		wxView.cornerRadius = 10;
		wxView.textSize = w_ts;
		wxView.textColor = 0xFFAAAAAA;
		wxView.gravity = Gravity.CENTER_HORIZONTAL;
		wxView.padding = w_ip;
		wxView.setHilighted(BTN_COLOR_HILIGHTED);
		wxView.iconCentered = true;
		wxView.setId(BTN_ID_WEIXIN);
		wxView.setOnClickListener(listener);
		wxView.icon = Manager.decodeBitmap(context.getResources(), R.drawable.share_weixin);
		wxView.text = "微信好友";
		
		wxView.layout(left, top, left + w_width, top + w_height);
		bottom.addView(wxView);
		
		left += w_lp + w_width;
		
		// A clone keeps the first button's styling; its ID, listener, icon and text are then set
		// again.
		XbLabelView wxGroupView = wxView.clone();
		wxGroupView.setId(BTN_ID_PENGYOUQUAN);
		wxGroupView.setOnClickListener(listener);
		wxGroupView.icon = Manager.decodeBitmap(context.getResources(), R.drawable.share_wxgroup);
		wxGroupView.text = "微信朋友圈";
		
		wxGroupView.layout(left, top, left + w_width, top + w_height);
		bottom.addView(wxGroupView);
		
		left += w_lp + w_width;
		
		XbLabelView qqView = wxView.clone();
		qqView.setId(BTN_ID_QQ);
		qqView.setOnClickListener(listener);
		qqView.icon = Manager.decodeBitmap(context.getResources(), R.drawable.share_qq);
		qqView.text = "QQ好友";
		
		qqView.layout(left, top, left + w_width, top + w_height);
		bottom.addView(qqView);
		
		// Moving down by one gap plus one item height starts the second row at top 205 at scale 1
		// and resets left to the first column.
		top += w_tp + w_height;
		left = w_lp;
		
		XbLabelView qZoneView = wxView.clone();
		qZoneView.setId(BTN_ID_QZONE);
		qZoneView.setOnClickListener(listener);
		qZoneView.icon = Manager.decodeBitmap(context.getResources(), R.drawable.share_qzone);
		qZoneView.text = "QQ空间";
		
		qZoneView.layout(left, top, left + w_width, top + w_height);
		bottom.addView(qZoneView);
		
		top += w_tp + w_height;
		left = w_lp;
		// The right edge of the cancel button is the screen width minus the left margin, so both
		// sides get the same margin.
		width = Manager.getScreenWidth(act) - w_lp;
		
		// The corner radius uses Manager's general UI scale, not the horizontal scale used for the
		// other sizes.
		float boderW = Manager.getUiScale(act);
		float ra = 10 * boderW;
		XbLabelView cancleView = new XbLabelView(context);
		cancleView.setOnClickListener(listener);
		cancleView.text = "取消";
		cancleView.cornerRadius = ra;
		cancleView.textSize = BASE_TEXT_SIZE * scale;
		cancleView.textColor = 0xffffffff;
		cancleView.subText = null;
		cancleView.backgroundColor = COLOR_CANCEL;
		cancleView.setHilighted(COLOR_CANCEL_H);
		cancleView.gravity = Gravity.CENTER;
		cancleView.setBorder(COLOR_CANCEL_BORDER, 1, 1, 1, 1);
		cancleView.padding = 0;
		// At scale 1 the cancel button runs from top 390 to 490, inside the 510-tall panel.
		cancleView.layout(left, top, width, top + bH);
		cancleView.setId(BTN_ID_CANCLE);
		bottom.addView(cancleView);
		
		View v = new View(context);
		top += w_tp + w_height;
		v.layout(left, top, left + 1, top);
	}
}
