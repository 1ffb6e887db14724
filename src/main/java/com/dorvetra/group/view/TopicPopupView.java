/*
 * Builds a bottom-anchored popup menu as a ViewGroup: a full-screen backdrop plus six stacked
 * label buttons, all created hidden and placed by hand in initView. showImageView reveals the
 * backdrop, the cancel button and two option buttons, gives those options their ids, and records
 * the shown menu in currentShowType. A click on the backdrop or on cancel goes to hideOption,
 * which hides those views and resets the type. Any other click passes the button's id to the
 * registered PopupOptionClickListener. changeHeight moves the same stack to a new bottom edge.
 */
package com.dorvetra.group.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.ui.XbLabelView;

public class TopicPopupView extends ViewGroup implements View.OnClickListener {
	
	/**
	 * Ids 0 and 1 are handled inside this view; onClick passes every other id on to the listener.
	 */
	private static final int BTN_ID_OPTION_BG = 0;
	private static final int BTN_ID_OPTION_CANCEL = 1;
	public static final int BTN_ID_OPTION_CAMERA = 2;
	public static final int BTN_ID_OPTION_PHOTO = 3;
	public static final int BTN_ID_OPTION_REPORT = 4;
	public static final int BTN_ID_OPTION_REPORT_GUANGGAO = 5;
	public static final int BTN_ID_OPTION_REPORT_SEQING = 6;
	public static final int BTN_ID_OPTION_REPORT_RENSHEN = 7;
	public static final int BTN_ID_OPTION_REPORT_WUGUAN = 8;
	public static final int BTN_ID_OPTION_COPY = 9;
	private int screenWidth;
	private int screenHeight;
	private static final int BG_COLOR = 0x7f000000;
	private static final int COLOR_CANCEL = 0xffd3ccc2;
	private static final int COLOR_CANCEL_H = 0xffaaaaaa;
	private static final int COLOR_OPTION = 0xff3ca0ec;
	private static final int COLOR_OPTION_H = 0xff2a7ab7;
	private static final int COLOR_OPTION_BORDER = 0xff2287d3;

	private XbLabelView backPanel;
	private XbLabelView option_1;
	private XbLabelView option_2;
	private XbLabelView option_3;
	private XbLabelView option_4;
	private XbLabelView option_5;
	private XbLabelView option_cancel;

	private PopupOptionClickListener listener;
	
	/**
	 * hideOption reads this to know whether showImageView's views are visible and need hiding.
	 */
	private static final int SHOW_TYPE_NONE = 0;
	private static final int SHOW_TYPE_IMAGE = 1;
	private int currentShowType = SHOW_TYPE_NONE;
	
	/**
	 * Screen size and uiScale are read before initView, because initView uses all three to place
	 * the buttons; the view itself is built on the application context.
	 */
	public TopicPopupView(Activity act){
		super(act.getApplicationContext());
		screenWidth = Manager.getScreenWidth(act);
		screenHeight = Manager.getScreenHeight(act);
		uiScale = Manager.getUiScale(act);
		initView();
	}
	
	/**
	 * When the context is not an Activity, act stays null and is still passed to the Manager
	 * lookups.
	 */
	public TopicPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Activity act = null;
		if (context instanceof Activity) {
			act = (Activity) context;
		}
		screenWidth = Manager.getScreenWidth(act);
		screenHeight = Manager.getScreenHeight(act);
		uiScale = Manager.getUiScale(act);
		initView();
	}

	public void setListener(PopupOptionClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Left empty because every child is positioned by explicit layout calls in initView and
	 * changeHeight, so a normal layout pass does not move them.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	public static final int BASE_TEXT_SIZE = 46;
	public static final int BASE_BUTTON_HEIGHT = 100;
	public static final int BASE_BUTTON_PADDING_H = 20;
	public static final int BASE_BUTTON_PADDING_V = 20;
	/**
	 * Multiplier for the BASE_ sizes; it must be set before initView or changeHeight runs.
	 */
	float uiScale;
	private void initView(){
		Context context = getContext();
		backPanel = new XbLabelView(context);
		backPanel.setId(BTN_ID_OPTION_BG);
		backPanel.setOnClickListener(this);
		backPanel.layout(0, 0, screenWidth, screenHeight);
		backPanel.setVisibility(View.GONE);
		backPanel.backgroundColor = BG_COLOR;
		this.addView(backPanel);
		
		int buttonTop,buttonPadingH;
		int buttonH = Math.round(BASE_BUTTON_HEIGHT*uiScale);
		buttonPadingH = Math.round(BASE_BUTTON_PADDING_H*uiScale);
		int buttonPaddingV = Math.round(BASE_BUTTON_PADDING_V*uiScale);
		float buttonRoundCorner= 10*uiScale;
		// six button rows stacked from the bottom of the screen
		buttonTop = screenHeight - (buttonH+buttonPaddingV)*6;
		
		// option_5 is fully styled first because the other five buttons are cloned from it; each
		// clone is then given its own listener, bounds and visibility.
		option_5= new XbLabelView(context);
		option_5.setOnClickListener(this);
		option_5.text = "";
		option_5.cornerRadius = buttonRoundCorner;
		option_5.textSize = BASE_TEXT_SIZE*uiScale;
		option_5.textColor = 0xffffffff;
		option_5.subText = null;
		option_5.backgroundColor= COLOR_OPTION;
		option_5.setHilighted(COLOR_OPTION_H);
		option_5.gravity = Gravity.CENTER;
		option_5.setBorder(COLOR_OPTION_BORDER,1,1,1,1);
		option_5.padding = 0;
		option_5.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_5.setVisibility(View.GONE);
		this.addView(option_5);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_4= option_5.clone();
		option_4.setOnClickListener(this);
		option_4.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_4.setVisibility(View.GONE);
		this.addView(option_4);

		buttonTop+= (buttonH+buttonPaddingV);
		
		option_3= option_5.clone();
		option_3.setOnClickListener(this);
		option_3.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_3.setVisibility(View.GONE);
		this.addView(option_3);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_2= option_5.clone();
		option_2.setOnClickListener(this);
		option_2.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_2.setVisibility(View.GONE);
		this.addView(option_2);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_1= option_5.clone();
		option_1.setOnClickListener(this);
		option_1.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_1.setVisibility(View.GONE);
		this.addView(option_1);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		// Cancel differs from the clones in its colours, its text and the fixed id that onClick
		// treats as dismiss.
		option_cancel= option_5.clone();
		option_cancel.setOnClickListener(this);
		option_cancel.backgroundColor=COLOR_CANCEL;
		option_cancel.setHilighted(COLOR_CANCEL_H);
		option_cancel.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		option_cancel.setVisibility(View.GONE);
		option_cancel.setId(BTN_ID_OPTION_CANCEL);
		option_cancel.text = "取消";
		this.addView(option_cancel);
	}
	
	/**
	 * Ids are assigned here rather than in initView, so option_1 and option_2 report the photo and
	 * camera ids only after this call; options 3 to 5 remain hidden.
	 */
	public void showImageView(){
		currentShowType = SHOW_TYPE_IMAGE;
		backPanel.setVisibility(View.VISIBLE);

		option_cancel.setVisibility(View.VISIBLE);

		option_1.text = "从相册选择";
		option_1.setId(BTN_ID_OPTION_PHOTO);
		option_1.setVisibility(View.VISIBLE);

		option_2.text = "拍照";
		option_2.setId(BTN_ID_OPTION_CAMERA);
		option_2.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Returns true only when the image menu was showing and has been hidden, and false otherwise.
	 * The type is reset in both cases.
	 */
	public boolean hideOption(){
		boolean reuslt=true;
		if(currentShowType == SHOW_TYPE_IMAGE){
			backPanel.setVisibility(View.GONE);
			option_1.setVisibility(View.GONE);
			option_2.setVisibility(View.GONE);
			option_cancel.setVisibility(View.GONE);
		}else{
			reuslt = false;
		}
		currentShowType = SHOW_TYPE_NONE;
		return reuslt;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The backdrop and cancel dismiss the menu locally and never reach the listener.
		if(id == BTN_ID_OPTION_CANCEL || id == BTN_ID_OPTION_BG){
			hideOption();
		}else{
			if(listener != null){
				listener.optionClick(id);
			}else{
				// Without a listener the chosen option cannot be handled, so a short toast is
				// shown instead.
				Toast.makeText(this.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Repeats initView's geometry against height instead of screenHeight, so the cancel row stays
	 * one gap above the new bottom edge. Visibility and the shown menu type are left unchanged.
	 */
	public void changeHeight(int height){
		backPanel.layout(0, 0, screenWidth, height);
		
		int buttonTop,buttonPadingH;
		int buttonH = Math.round(BASE_BUTTON_HEIGHT*uiScale);
		buttonPadingH = Math.round(BASE_BUTTON_PADDING_H*uiScale);
		int buttonPaddingV = Math.round(BASE_BUTTON_PADDING_V*uiScale);
		buttonTop = height - (buttonH+buttonPaddingV)*6;
		
		option_5.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_4.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);

		buttonTop+= (buttonH+buttonPaddingV);
		
		option_3.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_2.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_1.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
		
		buttonTop+= (buttonH+buttonPaddingV);
		
		option_cancel.layout(buttonPadingH,buttonTop,screenWidth-buttonPadingH,buttonTop+buttonH);
	}
	/**
	 * Receives the id of the tapped option, for example BTN_ID_OPTION_CAMERA (2) after
	 * showImageView.
	 */
	public interface PopupOptionClickListener {
		public void optionClick(int optionId);
	}
}
