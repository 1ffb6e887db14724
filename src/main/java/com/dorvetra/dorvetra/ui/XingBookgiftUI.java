/*
 * Builds a full-screen, transparent overlay holding a centred, rounded white dialog, then routes
 * taps on its controls back to the host activity. The constructor lays out a green title bar with
 * a close button, a body whose content depends on whether isGetgifted is "1", a two-line
 * description and a bottom button. Every size is a base value multiplied by uiScale. The one
 * onClick handler serves the overlay, the close button and the bottom button, telling them apart
 * by identity.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.special.activity.SpecialActivity;

public class XingBookgiftUI extends RelativeLayout implements View.OnClickListener{

	/**
	 * Host activity: it is used for screen metrics and for starting the next screen, and both
	 * click actions finish it.
	 */
	private Activity act;
	private float uiScale;
	private int screenWidth;
	private TextView titleView;
	private ImageButton closeView;
	private Button buyBtn;
	private TextView name;
	private TextView contont;
	private TextView freeGift; 
	/**
	 * Base sizes are in design units and are always multiplied by uiScale, then cast to int, which
	 * truncates. At uiScale 0.5, BASE_WIDTH gives 323 px.
	 */
	private static final int BASE_WIDTH = 646;
	private static final int BASE_HEIGHT = 646;
	private static final int BASE_TITLE_HEIGHT = 108;
	private static final int BASE_CLOSE_WIDTH = 136;
	private static final int BASE_SHARE_WIDTH = 138;
	private static final int BASE_CLOSE_HEIGHT = 108;
	private static final int BASE_CLOSE_PV = 33;
	private static final int BASE_CLOSE_PLEFT = 60;
	private static final int BASE_CLOSE_PRIGHT = 34;
	private static final float BASE_TITLE_TEXTSIZE  = 38.4f;
	private static final int BASE_RADIU = 35;
	private static final int COLOR_TITLE_TEXTCOLOR = 0xffffffff;

	@SuppressLint("NewApi")
	public XingBookgiftUI(Activity act, float uiScale,
			String isGetgifted) {
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale = uiScale;

		this.setBackgroundColor(0x00000000);
		// Taps outside the dialog reach onClick with v set to this overlay, which matches neither
		// branch, so they are consumed without effect.
		this.setOnClickListener(this);

		screenWidth = Manager.getScreenWidth(act);

		Context context = act.getApplicationContext();

		// The cast truncates, so at uiScale 0.5 a radius of 35 gives 17 px rather than 17.5.
		int radiu = (int) (BASE_RADIU * uiScale);
		
		RelativeLayout contentView = new RelativeLayout(context);
		contentView.setPadding(0, 0, 0, (int)(25*uiScale));
		// swallow touches so taps inside the dialog don't reach the outer click handler
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Eight values give an x and y radius for each of the four corners, so all corners of the
		// dialog are rounded.
		float[] radii = { radiu, radiu, 
				radiu, radiu, radiu,
				radiu, radiu, radiu, };
		// setBackground exists only from API 16; older devices take the deprecated
		// setBackgroundDrawable with the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			contentView.setBackground(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, radii,
					COLOR_TITLE_TEXTCOLOR));
		} else {
			contentView.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, radii,
					COLOR_TITLE_TEXTCOLOR));
		}

		LayoutParams lp_content = new LayoutParams(
				(int) (BASE_WIDTH * uiScale),
				(int) (BASE_HEIGHT * uiScale));
		lp_content.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.setLayoutParams(lp_content);
		addView(contentView);

		RelativeLayout titleLayout = new RelativeLayout(context);
		// The id lets payLayout be placed BELOW the title bar.
		titleLayout.setId(R.id.xingbookdetail_title);
		// Only the first four values, the two top corners, are rounded, so the bar's bottom edge
		// meets the body squarely.
		float[] radius_title_bg = { radiu, radiu, radiu, radiu, 0, 0,
				0, 0 };
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, radius_title_bg,
					0xff9ad36a));
		} else {
			titleLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, radius_title_bg,
					0xff9ad36a));
		}

		LayoutParams layoutParams_titleLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (BASE_TITLE_HEIGHT * uiScale));
		titleLayout.setLayoutParams(layoutParams_titleLayout);
		contentView.addView(titleLayout);
		// ------------- title ----------------
		titleView = new TextView(context);
		titleView.setText("\u9886\u53d6\u6210\u529f");
		// Left padding equals the close button width, so the title is centred between the padded
		// edges rather than running under the button.
		titleView.setPadding((int) (BASE_CLOSE_WIDTH * uiScale), 0,
				(int) (BASE_SHARE_WIDTH * uiScale), 0);
		LayoutParams lp_top_title = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (BASE_TITLE_HEIGHT * uiScale));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(COLOR_TITLE_TEXTCOLOR);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE * uiScale);
		titleView.setLayoutParams(lp_top_title);
		titleLayout.addView(titleView);
		closeView = new ImageButton(act.getApplicationContext());
		closeView.setOnClickListener(this);
		closeView.setScaleType(ImageView.ScaleType.FIT_XY);
		closeView.setBackgroundColor(0x00000000);
		closeView.setImageResource(R.drawable.dialog_close_temp);
		// The padding shrinks the image inside a 136 x 108 touch area: 136 - 60 - 34 leaves 42
		// wide and 108 - 2 x 33 leaves 42 high, a 42 x 42 base-unit icon.
		closeView.setPadding((int) (BASE_CLOSE_PLEFT * uiScale),
				(int) (BASE_CLOSE_PV * uiScale),
				(int) (BASE_CLOSE_PRIGHT * uiScale),
				(int) (BASE_CLOSE_PV * uiScale));
		LayoutParams lp = new LayoutParams(
				(int) (BASE_CLOSE_WIDTH * uiScale),
				(int) (BASE_CLOSE_HEIGHT * uiScale));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeView.setLayoutParams(lp);
		titleLayout.addView(closeView);

		RelativeLayout payLayout = new RelativeLayout(context);
		// It fills the height left under the title, minus the content view's 25-unit bottom
		// padding, so ALIGN_PARENT_BOTTOM on the button measures from there.
		RelativeLayout.LayoutParams lp_inner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_inner.addRule(RelativeLayout.BELOW, R.id.xingbookdetail_title);
		payLayout.setLayoutParams(lp_inner);
		contentView.addView(payLayout);

		RelativeLayout.LayoutParams lp_temp;
		// isGetgifted must not be null, since equals is called on it. "1" shows a single centred
		// two-line message; any other value shows a one-line heading plus a large green line.
		if(isGetgifted.equals("1"))
		{
		name = new TextView(context);
		// Both branches give name this id, so the description can anchor below it in the "1" case.
		name.setId(R.id.special_top_title_name);
		name.setMaxLines(2);
		name.setLineSpacing(0f, 1.2f);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setTextColor(0xff2b2b2b);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * uiScale);
		name.setText("\u60a8\u5df2\u9886\u53d6\uff01\n\u4e0d\u9700\u8981\u91cd\u590d\u9886\u53d6\uff01");
		lp_temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_temp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_temp.topMargin = (int) (90 * uiScale);
		name.setLayoutParams(lp_temp);
		name.setGravity(Gravity.CENTER);
		payLayout.addView(name);
		}
		else
		{
		name = new TextView(context);
		name.setId(R.id.special_top_title_name);
		name.setSingleLine();
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setTextColor(0xff333333);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * uiScale);
		name.setText("\u606d\u559c\u60a8\u5df2\u6210\u529f\u9886\u53d6");
		lp_temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_temp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_temp.topMargin = (int) (82 * uiScale);
		name.setLayoutParams(lp_temp);
		payLayout.addView(name);
		
		freeGift = new TextView(context);
		// This id exists only outside the "1" branch, which is why the anchor for contont is
		// chosen by the same test below.
		freeGift.setId(R.id.special_details_price);
		freeGift.setSingleLine();
		freeGift.setEllipsize(TextUtils.TruncateAt.END);
		freeGift.setTextColor(0xff84cd6a);
		freeGift.setTextSize(TypedValue.COMPLEX_UNIT_PX, 68 * uiScale);
		freeGift.setText("\u514d\u8d39\u5927\u793c\u5305");
		lp_temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_temp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_temp.addRule(RelativeLayout.BELOW, name.getId());
		lp_temp.topMargin = (int) (36 * uiScale);
		freeGift.setLayoutParams(lp_temp);
		payLayout.addView(freeGift);
		}
		
		contont = new TextView(context);
		contont.setLineSpacing(0f, 1.2f);
		contont.setMaxLines(2);
		contont.setEllipsize(TextUtils.TruncateAt.END);
		contont.setTextColor(0xff999999);
		contont.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * uiScale);
		contont.setText("\u4eab\u6709\u4e24\u4e2a\u6708\u514d\u8d39\u6743\u76ca\uff0c\u514d\u8d39\u9605\u8bfb300\u672c\u661f\u5b9d\u4e66;\n\u6536\u542c36\u8282\u5fae\u8bfe\u76f4\u64ad\u7236\u6bcd\u8bfe\u5802\u3002");
		contont.setPadding(0, 0, 0, 0);
		lp_temp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Each anchor names the lowest view that this branch actually added.
		if(isGetgifted.equals("1"))
		{
			lp_temp.addRule(RelativeLayout.BELOW, R.id.special_top_title_name);
		}
		else
		{
			lp_temp.addRule(RelativeLayout.BELOW, R.id.special_details_price);
		}
		lp_temp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_temp.topMargin = (int) (66 * uiScale);
		contont.setLayoutParams(lp_temp);
		// The wrap-content box is centred horizontally, and left gravity aligns its two lines
		// against each other inside that box.
		contont.setGravity(Gravity.LEFT);
		payLayout.addView(contont);
		
		buyBtn = new Button(context);
		buyBtn.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			buyBtn.setBackground(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, (int) (8 * uiScale),
					0xff85cd69));
		} else {
			buyBtn.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(
					0, 0x00ffffff, (int) (8 * uiScale),
					0xff85cd69));
		}
		buyBtn.setText("\u7acb\u5373\u67e5\u770b");
		buyBtn.setPadding(0, 0, 0, 0);
		buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);
		// The button is 580 x 88 base units, centred, and sits 24 units above the bottom of
		// payLayout.
		lp_inner = new LayoutParams(
				(int) (580 * uiScale),
				(int) (88 * uiScale));
		lp_inner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_inner.bottomMargin = (int) (24*uiScale);
		lp_inner.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buyBtn.setLayoutParams(lp_inner);
		payLayout.addView(buyBtn);
	
	}


	@Override
	public void onClick(View v) {
		
		// View does not override equals, so this compares references against the stored buttons.
		if(v.equals(buyBtn))
		{
			Intent intent = new Intent(act, SpecialActivity.class);
			// The topic id extra is added only when MineActivity.mAdBean is set; otherwise
			// SpecialActivity starts without it.
			if(MineActivity.mAdBean != null)
			intent.putExtra("com.dorvetra.special.activity.SpecialActivity.INTENT_ORID", MineActivity.mAdBean.getTopic_orid());
			// The new-task flag goes with this intent, and finish below closes the host once
			// SpecialActivity has been started.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			act.startActivity(intent);
			act.finish();
		}
		else if(v.equals(closeView))
		{
			// Closing only finishes the host activity and starts nothing.
			act.finish();
		}
	}

	
}
