/*
 * Shows one shared modal dialog inside a host ViewGroup: a translucent full-screen mask holding a
 * white rounded panel, an optional title, a message and up to two buttons, all placed with
 * absolute layout calls. build creates the singleton, with sizes scaled by Manager.getUiScaleX,
 * and records the host. showMessageBox measures the message, computes the panel and button
 * rectangles and adds the mask to the host if it is not already there. dismiss removes the mask;
 * it runs on default button clicks, on mask taps when allowed, and on the back key routed through
 * onKeyDown. The showTo helpers preset a two-button prompt whose second button opens another
 * screen or starts sign-on.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.park.activity.AccountManagerAct;
import com.dorvetra.park.activity.LoginAct;
import com.dorvetra.park.service.UserService;

public class XbMessageBox implements View.OnClickListener {

	public static final int ID_BACKVIEW = 90000; //背景视图的ID
	public static final int ID_MSGBOX_BTN1 = 90001; //第一个按钮的ID
	public static final int ID_MSGBOX_BTN2 = 90002; //第二个按钮的ID
	
	private Context context = null;
	/**
	 * Host set by setup; null after release, in which case showMessageBox returns without showing
	 * anything.
	 */
	private ViewGroup mainLayout = null;
	/**
	 * Every other dialog view is a child of this mask, so adding or removing it shows or hides the
	 * whole dialog.
	 */
	private XbLayout backMaskView = null;
	private XbLabelView msgPanel;
	private XbLabelView msgTitleView;
	private TextView msgTextView;
	private XbLabelView btn1, btn2;

	/**
	 * Both flags are overwritten by each showMessageBox call and read by onClick and onKeyDown.
	 */
	private boolean dismissOnOutside = false;
	private boolean dismissOnBackKey = true;
	/**
	 * When true, screen width and height are swapped in every position calculation.
	 */
	private boolean isLandscape = false;
	private static XbMessageBox instance = null;

	/**
	 * Sizes are fixed from the Activity passed to the first build, e.g. a scale of 1.5 gives a 900
	 * px panel, 27 px padding, 345x120 px buttons and a 98 px title (97.5 rounded). Later builds
	 * keep these values.
	 */
	private XbMessageBox(Activity act){
		uiScaleX = Manager.getUiScaleX(act);
		panelWidth = Math.round(XbMessageBox.MSG_PANEL_WIDTH * uiScaleX);
		btnPadding = Math.round(XbMessageBox.BASE_BUTTON_PADDING*uiScaleX);
		btnHeight = Math.round(XbMessageBox.BASE_BUTTON_HEIGHT*uiScaleX);
		btnWidth = Math.round(XbMessageBox.BASE_BUTTON_WIDTH*uiScaleX);
		titleHeight = Math.round(XbMessageBox.MSG_TITLE_HEIGHT*uiScaleX);
		screenWidth = Manager.getScreenWidth(act);
		screenHeight = Manager.getScreenHeight(act);
	}
	
	public static XbMessageBox build(ViewGroup layout, Activity act) {
		return build(layout, act, false);
	}
	
	/**
	 * Returns null before the first build and after release.
	 */
	public static XbMessageBox getInstance() {
		return instance;
	}
	
	/**
	 * isLandscape is overwritten on every call, but setup's initial mask layout reads it only when
	 * the views are first created.
	 */
	public static XbMessageBox build(ViewGroup layout, Activity act, boolean isLandscape) {
		if (instance == null) {
			instance = new XbMessageBox(act);
		}
		instance.isLandscape = isLandscape;
		instance.setup(layout, act);
		return instance;
	}
	
	public static void release() {
		if (instance != null) {
			instance.setup(null, null);
		}
	}
	
	/**
	 * With a non-null layout, the views are created once per instance; switching hosts removes the
	 * mask from the old one but leaves adding it to showMessageBox. With a null layout the mask is
	 * removed, and if act is also null the singleton is cleared.
	 */
	private void setup(ViewGroup layout, Activity act) {
		if (layout == null) {
			if (mainLayout != null) {
				mainLayout.removeView(backMaskView);
				mainLayout = null;
			}
			if (act == null) {
				instance = null;
			}
		} else {
			context = act.getApplicationContext();
			if(backMaskView==null) {
				backMaskView = new XbLayout(context);
				backMaskView.setOnClickListener(this);
				backMaskView.setClickable(true);
				backMaskView.setBackgroundColor(0x80000000);
				// This gives the mask a size before the first show; showMessageBox lays it out
				// again every time.
				if(isLandscape)
					backMaskView.layout(0, 0, Manager.getScreenHeight(act), Manager.getScreenWidth(act));
				else
					backMaskView.layout(0, 0, Manager.getScreenWidth(act), Manager.getScreenHeight(act));
				backMaskView.setId(ID_BACKVIEW);
				
				msgPanel = new XbLabelView(context);
				msgPanel.clickEnabled = true;
				msgPanel.backgroundColor = 0xFFFFFFFF;
				msgPanel.cornerRadius = 10;
				backMaskView.addView(msgPanel);
				
				msgTitleView = new XbLabelView(context);
				msgTitleView.textColor = 0xFF333333;	
				msgTitleView.textSize = 40*Manager.getUiScaleX(act);
				msgTitleView.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
				msgTitleView.setBorder(0xFF333333, 2, 0, 0, 0, 1);
				backMaskView.addView(msgTitleView);
				
				msgTextView = new TextView(context);
				msgTextView.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
				msgTextView.setTextColor(0xFF333333);
				msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36*Manager.getUiScaleX(act));
				backMaskView.addView(msgTextView);
				
				btn1 = new XbLabelView(context);
				btn1.setId(ID_MSGBOX_BTN1);
				btn1.backgroundColor = 0xFFCC0014;
				btn1.cornerRadius = 10;
				btn1.gravity = Gravity.CENTER;
				btn1.textSize = 40*Manager.getUiScaleX(act);
				btn1.textColor = 0xFFFFFFFF;
				btn1.setHilighted(0xFF0066CC);
				backMaskView.addView(btn1);
				
				// btn2 comes from btn1.copy() and gets its own ID so onClick recognises it as the
				// second button.
				btn2 = btn1.copy();
				btn2.setId(ID_MSGBOX_BTN2);
				backMaskView.addView(btn2);
			}			
			if(!layout.equals(mainLayout)){
				if(mainLayout!=null){
					mainLayout.removeView(backMaskView);
				}
				mainLayout = layout;
			}						
		}
	}
	
	/**
	 * Supplies default colours: 0xFFCC0014 for both buttons, 0xFF0066CC for the highlight and
	 * 0xFF333333 for the title line.
	 */
	public void showMessageBox(String title, 
						CharSequence message,
						String btn1Label, 
						String btn2Label, //如果为null就这使用一个按钮
						View.OnClickListener btn1Listener,  //所有按钮默认使用dismiss,加上提供的监听器替换默认
						View.OnClickListener btn2Listener,
						boolean dismissOnOutside,
						boolean dismissOnBackKey) {
		showMessageBox(title, message, btn1Label, btn2Label, btn1Listener, btn2Listener, dismissOnOutside, dismissOnBackKey, 0xFFCC0014, 0xFF0066CC, 0xFF333333);
	}
	
	/**
	 * Uses the same colour for both buttons.
	 */
	public void showMessageBox(String title, 
			CharSequence message,
			String btn1Label, 
			String btn2Label, //如果为null就这使用一个按钮
			View.OnClickListener btn1Listener,  //所有按钮默认使用dismiss,加上提供的监听器替换默认
			View.OnClickListener btn2Listener,
			boolean dismissOnOutside,
			boolean dismissOnBackKey,
			int btnColor,
			int btnHilightedColor,
			int lineColor) {
		showMessageBox(title, message, btn1Label, btn2Label, btn1Listener, btn2Listener, dismissOnOutside, dismissOnBackKey, btnColor, btnColor, btnHilightedColor, lineColor);
	}
	
	/**
	 * Does nothing until build has set a host. Listeners, colours and texts live on the shared
	 * views, so each call sets them again for both buttons.
	 */
	public void showMessageBox(String title, 
							CharSequence message,
							String btn1Label, 
							String btn2Label, //如果为null就这使用一个按钮
							View.OnClickListener btn1Listener,  //所有按钮默认使用dismiss,加上提供的监听器替换默认
							View.OnClickListener btn2Listener,	
							boolean dismissOnOutside,
							boolean dismissOnBackKey,
							int btn1Color,
							int btn2Color,
							int btnHilightedColor,
							int lineColor) {
		if (mainLayout == null) return;
		btn1.backgroundColor = btn1Color;
		btn1.setHilighted(btnHilightedColor);
		btn2.backgroundColor = btn2Color;
		btn2.setHilighted(btnHilightedColor);
		
		msgTitleView.setBorder(lineColor, 2, 0, 0, 0, 1);
		
		this.dismissOnOutside = dismissOnOutside;
		this.dismissOnBackKey = dismissOnBackKey;
		
		// A null or empty title hides the title bar, and one padding step takes its place.
		boolean showTitle = (title!=null && !"".equals(title));
		
		// A message starting with '<' is parsed as HTML; any other message is shown as given.
		if(message!=null && message.length()>0 && message.charAt(0)=='<') //Html文本
			msgTextView.setText(Html.fromHtml(message.toString()));
		else
			msgTextView.setText(message);
				
		if(isLandscape) {
			backMaskView.layout(0, 0, screenHeight, screenWidth);
		}else{
			backMaskView.layout(0, 0, screenWidth, screenHeight);
		}
		
		// The width is capped at the panel width minus two paddings; a height spec of 0 means
		// UNSPECIFIED mode, so the text takes its natural height.
		msgTextView.measure(View.MeasureSpec.makeMeasureSpec(Math.round(panelWidth-btnPadding*2), View.MeasureSpec.AT_MOST), 0);
		int textHeight = msgTextView.getMeasuredHeight();
		boolean showBtn = (btn1Label!=null||btn2Label!=null);
		// Example at scale 1 with a 100 px message, a title and buttons: 100 + 18*5 + 80 + 65 =
		// 335 px.
		int panelHeight = textHeight + btnPadding*5 + (showBtn?btnHeight:0) + (showTitle?titleHeight:0);
		
		int panelLeft, panelTop;
		
		if(isLandscape) {
			// Centres the panel; in landscape the stored screen height serves as the horizontal
			// extent.
			panelLeft = Math.round((screenHeight - panelWidth) / 2);
			panelTop = Math.round((screenWidth - panelHeight) / 2);
		}else{
			panelLeft = Math.round((screenWidth - panelWidth) / 2);
			panelTop = Math.round((screenHeight - panelHeight) / 2);
		}		
		
		msgPanel.layout(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight);
		
		int top = panelTop;	
		if(showTitle) {
			msgTitleView.text = title;
			msgTitleView.setVisibility(View.VISIBLE);
			msgTitleView.layout(panelLeft+btnPadding, top, panelLeft+panelWidth-btnPadding, top+titleHeight);
			top += titleHeight;
		}else{
			msgTitleView.text = null;
			msgTitleView.setVisibility(View.GONE);
			// Without a title, this extra padding stands in for the title height.
			top += btnPadding;
		}
		msgTitleView.invalidate();
		
		top += btnPadding;
		msgTextView.layout(panelLeft+btnPadding, top, panelLeft+panelWidth-btnPadding, top+textHeight);
		
		boolean hasBtn1 = (btn1Label != null);
		boolean hasBtn2 = (btn2Label != null);
		
		top+=textHeight;		
		// 第二个按钮紧跟在第一个按钮右侧
		int left = panelLeft;
		// The button row is centred across the screen, not within panelLeft: at width 1080 and
		// scale 1 with two buttons, (1080 - 478) / 2 = 301 for btn1 and 301 + 230 + 18 = 549 for
		// btn2.
		if(hasBtn1) {
			top+=btnPadding*2;
			if(isLandscape){
				left = (screenHeight - (btnWidth + (hasBtn2?btnPadding + btnWidth:0))) / 2;
			}else{
				left = (screenWidth - (btnWidth + (hasBtn2?btnPadding + btnWidth:0))) / 2;
			}
			btn1.text = (btn1Label);
			btn1.layout(left, top, left+btnWidth, top+btnHeight);
			left += btnWidth;
			btn1.invalidate();
			// A custom listener replaces the default dismiss, so it must call dismiss itself to
			// close the box.
			if (btn1Listener != null) {
				btn1.setOnClickListener(btn1Listener);
			}else{
				btn1.setOnClickListener(this);
			}
			btn1.setVisibility(View.VISIBLE);
		}else{
			btn1.setVisibility(View.GONE);
		}
		if(hasBtn2) {
			if (btn2Listener != null) {
				btn2.setOnClickListener(btn2Listener);
			}else{
				btn2.setOnClickListener(this);
			}
			btn2.setVisibility(View.VISIBLE);
			btn2.text = (btn2Label);
			left += btnPadding;
			btn2.layout(left, top, left+btnWidth, top+btnHeight);
			btn2.invalidate();
		}else{
			btn2.setVisibility(View.GONE);
		}
		
        // Adds the mask only when it is not already a child of the host, so repeated calls update
        // the visible box in place.
        if(!mainLayout.equals(backMaskView.getParent())){
        	mainLayout.addView(backMaskView);
        }
	}

	public void dismiss() {
        if(mainLayout!=null)
        {
        	mainLayout.removeView(backMaskView);
        }
	}
	
	public boolean isShowing(){
		// True only while the mask is a child of the current host.
		return mainLayout!=null && mainLayout.equals(backMaskView.getParent());
	}

	@Override
	public void onClick(View view) {
        int id = view.getId();
        // A tap on the mask closes the box only when dismissOnOutside is set; either button ID
        // always closes it.
        if (id == ID_BACKVIEW && dismissOnOutside || id == ID_MSGBOX_BTN1 || id == ID_MSGBOX_BTN2) {
            dismiss();
        }
    }
	
	/**
	 * While the box is showing, the back key is consumed and true is returned even when
	 * dismissOnBackKey is false, so the caller can skip its own back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if( keyCode == KeyEvent.KEYCODE_BACK && mainLayout!=null && mainLayout.equals(backMaskView.getParent())){
			if(dismissOnBackKey) dismiss();
			return true;
		}
		return false;
	}
	
	/**
	 * The first button only dismisses; the second dismisses and then opens the login screen
	 * through LoginAct.startLoginAct.
	 */
	public void showToLogin(final Activity act, String info) {
		showMessageBox("\u767b\u5f55\u63d0\u793a", info, "\u53d6\u6d88", "\u7acb\u5373\u767b\u5f55", null, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();						
						LoginAct.startLoginAct(act);
					}
				}, 
				true, true, 
				0xFFAAAAAA, 0xFF18B4ED, 0xFFCCCCCC, 0xFF18B4ED);
	}
	
	/**
	 * Same prompt, but the second button passes authnHelper and mHandler to UserService's sign-on
	 * call instead of opening a screen.
	 */
	public void showToLogin(final Activity act, String info, final AuthnHelper authnHelper, final Handler mHandler) {
		showMessageBox("\u767b\u5f55\u63d0\u793a", info, "\u53d6\u6d88", "\u7acb\u5373\u767b\u5f55", null, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss(); //关闭对话框						
						UserService.getInstance().doMiguSSO(authnHelper, mHandler);
					}
				}, 
				true, true, 
				0xFFAAAAAA, 0xFF18B4ED, 0xFFCCCCCC, 0xFF18B4ED);
	}
	
	/**
	 * The second button starts LoginAct for a result with requestCode and passes fromActivity as
	 * an extra, so the result returns to act.
	 */
	public void showToLogin(final Activity act, String info, final int requestCode, final String fromActivity) {
		showMessageBox("\u767b\u5f55\u63d0\u793a", info, "\u53d6\u6d88", "\u7acb\u5373\u767b\u5f55", null, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();						
						Intent intent = new Intent(act,LoginAct.class);
						intent.putExtra("com.dorvetra.park.activity.INTENT_FROMACTIVITY", fromActivity);
						act.startActivityForResult(intent, requestCode);
					}
				}, 
				true, true, 
				0xFFAAAAAA, 0xFF18B4ED, 0xFFCCCCCC, 0xFF18B4ED);
	}
	
	/**
	 * The second button dismisses, then opens AccountManagerAct with edit type 101.
	 */
	public void showToBindTel(final Activity act, String info) {
		showMessageBox("\u63d0\u793a", info, "\u53d6\u6d88", "\u7acb\u5373\u7ed1\u5b9a", null, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();				
						Intent intent = new Intent(act, AccountManagerAct.class);
						intent.putExtra("com.dorvetra.intent.edittype", 101);
						act.startActivity(intent);
					}
				}, 
				true, true, 
				0xFFAAAAAA, 0xFF7BB657, 0xFFCCCCCC, 0xFF7BB657);
	}
	
	private static final int BASE_MSG_TEXTSIZE = 36;
	private static final int BASE_BTN_TEXTSIZE = 40;
	
	/**
	 * Base sizes in unscaled pixels; the constructor multiplies them by uiScaleX.
	 */
	private static final int BASE_BUTTON_WIDTH = 230;
	private static final int BASE_BUTTON_HEIGHT = 80;
	private static final int BASE_BUTTON_PADDING = 18;
	
	private static final int MSG_TITLE_HEIGHT = 65;
	private static final int MSG_PANEL_WIDTH = 600;
	
	/**
	 * Scaled sizes and screen dimensions, set once in the constructor and used for every layout.
	 */
	private float uiScaleX;
	private int panelWidth;
	private int btnPadding;
	private int btnHeight;
	private int btnWidth;
	private int titleHeight;
	private int screenWidth;
	private int screenHeight;
}
