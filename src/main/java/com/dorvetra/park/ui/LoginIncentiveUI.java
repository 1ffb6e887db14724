/*
 * Builds a modal login-reward dialog on top of an activity's layout. The outer layout dims the
 * whole screen and swallows taps. A centred content panel holds a rounded coloured background,
 * three text lines, two buttons and a title image. show() is the entry point: it builds the
 * dialog, adds it to the given parent, replaces the default texts when they are supplied, and
 * fills the middle line with an icon, the amount and the unit. Either button removes the dialog
 * from its parent, and the right one opens another activity first.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;

public class LoginIncentiveUI extends RelativeLayout{
	/**
	 * Base sizes are in an unscaled layout unit; each one is multiplied by scale and truncated to
	 * int when used.
	 */
	private static final int BASE_CONTENT_WIDTH = 708;
	private static final int BASE_CONTENT_HEIGHT = 590;
	private static final int BASE_TITLEBG_WIDTH = 529;
	private static final int BASE_TITLEBG_HEIGHT = 104;
	private static final int BASE_BTN_WIDTH = 295;
	private static final int BASE_BTN_TOP = 440;
	private static final int BASE_BTN_HEIGHT = 92;
	private static final int BASE_BTN_TEXTSIZE = 36;
	private static final int BASE_BTN_RADIUS = 15;
	private static final int BASE_TEXT_LINE1_TOP = 150;
	private static final int BASE_TEXT_LINE1_TEXTSIZE = 39;
	private static final int BASE_TEXT_LINE2_TOP = 208;
	private static final int BASE_TEXT_LINE2_TEXTSIZE2 = 40;
	private static final int BASE_TEXT_LINE3_TOP = 344;
	private static final int BASE_TEXT_LINE3_TEXTSIZE = 31;
	
	private static final int BASE_ICON_WIDTH = 84;
	private static final int BASE_ICON_HEIGHT = 88;
	
	private static final int BASE_BGCOLOR_RADIUS = 20;
	private static final int BASE_BGCOLOR_TOP = 34;
	
	private static final int COLOR_BG = 0xFFD83437;
	private static final int COLOR_BTN_BG = 0xFFFFA550;
	private static final int COLOR_BTN_TEXT = 0xFFFFFFFF;
	private static final int COLOR_TEXT_DEFAULT =  0xaaffffff;
	private static final int COLOR_TEXT_HIGHLIGHT = 0xFFF7ED28;
	private static final int COLOR_TEXT_HIGHLIGHT2 = 0xFFFCFF26;
	
	private Activity act;
	private TextView tv1, tv2, tv3;
	private Button btnLeft, btnRight;
	private TextView titleView;
	
	@SuppressLint("NewApi")
	public LoginIncentiveUI(Activity act, float scale){
		super(act.getApplicationContext());
		this.act = act;
		Context context = act.getApplicationContext();
		RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(ps);
		// Half-transparent black; this layout is MATCH_PARENT, so it dims everything behind the
		// dialog.
		setBackgroundColor(0x7f000000);
		// swallows clicks on the dimmed background
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		RelativeLayout content = new RelativeLayout(context);
		// Consuming every touch on the panel stops taps inside it from reaching the dimmed layout
		// behind it.
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// With scale 1.5 the panel is 1062 by 885 pixels, centred in the overlay.
		RelativeLayout.LayoutParams cps = new RelativeLayout.LayoutParams((int)(BASE_CONTENT_WIDTH*scale), (int)(BASE_CONTENT_HEIGHT*scale));
		cps.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setLayoutParams(cps);
		addView(content);
		
		View bg = new View(context);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			bg.setBackground(ParkUIUtils.getGradientDrawable(0, 0xFFFFFF, (int)(BASE_BGCOLOR_RADIUS*scale),COLOR_BG));
		} else{
			bg.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0xFFFFFF, (int)(BASE_BGCOLOR_RADIUS*scale),COLOR_BG));
		}
		RelativeLayout.LayoutParams bgps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The coloured background starts 34 units down, while the title image has no top margin
		// and is 104 units tall. The title therefore overhangs the panel's top edge, and because
		// it is added last it draws above the background.
		bgps.topMargin = (int)(BASE_BGCOLOR_TOP*scale);
		bg.setLayoutParams(bgps);
		content.addView(bg);
		
		
		tv1 = new TextView(context);
		tv1.setTextColor(COLOR_TEXT_DEFAULT);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXT_LINE1_TEXTSIZE*scale);
		tv1.setText("欢迎回来，您今天可以领取");
		tv1.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tvps1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvps1.topMargin = (int)(BASE_TEXT_LINE1_TOP*scale);
		tv1.setLayoutParams(tvps1);
		content.addView(tv1);
		
		tv2 = new TextView(context);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXT_LINE2_TEXTSIZE2*scale);
		RelativeLayout.LayoutParams tvps2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvps2.topMargin = (int)(BASE_TEXT_LINE2_TOP*scale);
		tv2.setLayoutParams(tvps2);
		content.addView(tv2);
		
		tv3 = new TextView(context);
		tv3.setTextColor(COLOR_TEXT_DEFAULT);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXT_LINE3_TEXTSIZE*scale);
		tv3.setText("第一天登录10金币，第二天登录可获得20金币\n连续登录5天，每天可获得50金币~");
		tv3.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tvps3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvps3.topMargin = (int)(BASE_TEXT_LINE3_TOP*scale);
		tv3.setLayoutParams(tvps3);
		content.addView(tv3);
		
		int btnMarginH = (int)(39*scale);
		GradientDrawable sd = ParkUIUtils.getGradientDrawable(0, 0xFFFFFF,(int)(BASE_BTN_RADIUS*scale),COLOR_BTN_BG);
		// Both buttons get the same drawable object, so any state change on it shows on both.
		GradientDrawable sdr = sd;
		
		btnLeft = new Button(context);
		btnLeft.setPadding(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnLeft.setBackground(sd);
		} else {
			btnLeft.setBackgroundDrawable(sd);
		}
		btnLeft.setTextColor(COLOR_BTN_TEXT);
		btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*scale);
		btnLeft.setText("确定");
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int)(BASE_BTN_WIDTH*scale), (int)(BASE_BTN_HEIGHT*scale));
		lps.topMargin = (int)(BASE_BTN_TOP*scale);
		// At scale 1, the left button spans 39 to 334 and the right button, aligned to the right
		// edge, spans 374 to 669 of the 708-wide panel, leaving a 40-unit gap.
		lps.leftMargin = btnMarginH;
		btnLeft.setLayoutParams(lps);
		content.addView(btnLeft);
		btnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast relies on the dialog having been added to a ViewGroup, as show() does.
				setVisibility(View.GONE);
				((ViewGroup)getParent()).removeView(LoginIncentiveUI.this);
			}
		});
		
		btnRight = new Button(context);
		btnRight.setPadding(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnRight.setBackground(sdr);
		} else {
			btnRight.setBackgroundDrawable(sdr);
		}
		btnRight.setTextColor(COLOR_BTN_TEXT);
		btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_BTN_TEXTSIZE*scale);
		btnRight.setText("更多金币>");
		RelativeLayout.LayoutParams rps = new RelativeLayout.LayoutParams((int)(BASE_BTN_WIDTH*scale), (int)(BASE_BTN_HEIGHT*scale));
		rps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rps.topMargin = (int)(BASE_BTN_TOP*scale);
		rps.rightMargin =  btnMarginH;
		btnRight.setLayoutParams(rps);
		content.addView(btnRight);
		btnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The other activity is started before the dialog leaves the layout, so the
				// overlay is gone when the user returns.
				XbResourceType.startXingbiAct(LoginIncentiveUI.this.act);
				((ViewGroup)getParent()).removeView(LoginIncentiveUI.this);
			}
		});
		
		titleView = new TextView(context);
		titleView.setBackgroundResource(R.drawable.park_loginincentive_title);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tps = new RelativeLayout.LayoutParams((int)(BASE_TITLEBG_WIDTH*scale), (int)(BASE_TITLEBG_HEIGHT*scale));
		tps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70*scale);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setLayoutParams(tps);
		content.addView(titleView);
	}
	
	/**
	 * The view is attached before its texts are set. A null tvContent1 or tvContent3 keeps the
	 * default text set in the constructor, while tv2 is always rebuilt from amount and xbUnit.
	 */
	public static void show(Activity act, RelativeLayout parent, float scale, String tvContent1, int amount, String xbUnit, String tvContent3){
		LoginIncentiveUI view = new LoginIncentiveUI(act, scale);
		parent.addView(view);
		if(tvContent1 != null){
			view.tv1.setText(tvContent1);
		}
		if(tvContent3 != null){
			view.tv3.setText(tvContent3);
		}
		
		// The middle line is assembled as "[icon]", then a space and the amount, then two spaces
		// and the unit. For amount 50 the placeholder covers 0 to 6 and the amount covers 6 to 9,
		// so iconPos2 equals spstart, spend equals spstart2, and the unit's span starts at 9.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int iconPos1 = ssb.length();
		ssb.append("[icon]");
		int iconPos2 = ssb.length();
		int spstart = ssb.length();
		ssb.append(" ");
		ssb.append(String.valueOf(amount));
		int spend = ssb.length();
		int spstart2 = ssb.length();
		ssb.append("  ");
		ssb.append(xbUnit);
		int spend2 = ssb.length();
		Drawable d = act.getApplicationContext().getResources().getDrawable(R.drawable.park_xinggolds);
		// ImageSpan sizes the image from the drawable's bounds, so setBounds is needed. If the
		// drawable is null, no span is set and the literal placeholder text stays visible.
		if(d != null){
			d.setBounds(0, 0, (int)(BASE_ICON_WIDTH*scale), (int)(BASE_ICON_HEIGHT*scale));
			ImageSpan imgSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			ssb.setSpan(imgSpan, iconPos1, iconPos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ForegroundColorSpan fcs = new ForegroundColorSpan(COLOR_TEXT_HIGHLIGHT);
		ssb.setSpan(fcs, spstart, spend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The amount, including its leading space, is drawn 1.8 times larger in the first
		// highlight colour, while the unit and the two spaces before it get the second colour at
		// normal size.
		RelativeSizeSpan rss = new RelativeSizeSpan(1.8f);
		ssb.setSpan(rss, spstart, spend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fcs = new ForegroundColorSpan(COLOR_TEXT_HIGHLIGHT2);
		ssb.setSpan(fcs, spstart2, spend2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.tv2.setText(ssb);
		
		
	}
}
