/*
 * Draws the dated heading above a group of Today blocks. From top to bottom it has an optional
 * spacer pair, a white band with a text title or a title image on the left and the day, month and
 * weekday on the right, and a thin divider. The constructor builds all views once. setData picks
 * what is visible from a TodayBlock and then calls setTime to fill the date from the block's
 * ptime.
 */
package com.dorvetra.park.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;

import java.util.Calendar;
import java.util.Date;

public class TodayTitleItemUI extends LinearLayout {

	private static final int BASE_PADDINGH = 20;
	
	private static final int BASE_HEIGHT = 150;

	/**
	 * Heights of the gray bar and of the white spacer above it. setData shows both only when isAdd
	 * is true.
	 */
	private static final int BASE_ADD_G_HEIGHT = 17;
	private static final int BASE_ADD_W_HEIGHT = 28;

	private static final int BASE_TITLE_TOP = 70;
	private static final float BASE_TITLE_TEXTSIZE = 39.6f;
	private static final int COLOR_TITLE_TEXTCOLOR = 0xff9ad36a;

	private static final float BASE_YEAR_TEXTSIZE = 104.6f;
	private static final float BASE_DAY_TEXTSIZE = 34.0f;
	private static final int COLOR_YEAR_TEXTCOLOR = 0xff9ad36a;
	private static final int COLOR_DAY_TEXTCOLOR = 0xff666666;

	private static final int BASE_MONTH_TOP = 30;
	private static final int BASE_MONTH_HEIGHT = 40;

	private static final int BASE_TITLEIMG_HEIGHT = 58;
	
	private static final int COLOR_ADD_BG = 0xffe9e9e9;

	private static final int COLOR_LINE = 0xffcccccc;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday comes first. months is indexed by the
	 * zero-based Calendar.MONTH.
	 */
	private static String[] weekDays = new String[] { "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };
	private static String[] months = new String[] { "一月", "二月", "三月", "四月",
			"五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

	private TextView titleView;
	private ImageView titleImg;
	private TextView weakView;
	private TextView monthView;
	private TextView dayView;

	private View addView_w;
	private View addView_g;

	public TodayTitleItemUI(Context context, float scale) {
		super(context);
		int right;
		int top;
		int height;
		int padding = (int) (BASE_PADDINGH * scale);

		setOrientation(LinearLayout.VERTICAL);

		// The order of addView calls sets the vertical stack: spacer (28), gray bar (17), content
		// band (150), then the divider line.
		addView_w = new View(context);
		addView_w.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (BASE_ADD_W_HEIGHT*scale)));
		addView(addView_w);

		addView_g = new View(context);
		addView_g.setBackgroundColor(COLOR_ADD_BG);
		addView_g.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (BASE_ADD_G_HEIGHT*scale)));
		addView(addView_g);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundColor(0xffffffff);
		contentLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (BASE_HEIGHT*scale)));
		addView(contentLayout);

		top = (int) (BASE_TITLE_TOP * scale);
		right = (int) (240 * scale);
		height = (int) (BASE_TITLEIMG_HEIGHT * scale);
		// titleView and titleImg share this one LayoutParams object, so both fill the same slot.
		// The 240-unit right margin keeps that slot clear of the date, and setData shows only one
		// of the two views.
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		titleParams.rightMargin = right;
		titleParams.topMargin = top;
		titleParams.leftMargin = padding;

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE
				* scale);
		titleView.setTextColor(COLOR_TITLE_TEXTCOLOR);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setLayoutParams(titleParams);
		contentLayout.addView(titleView);

		titleImg = new ImageView(context);
		titleImg.setScaleType(ImageView.ScaleType.FIT_XY);
		titleImg.setLayoutParams(titleParams);
		contentLayout.addView(titleImg);

		height = (int) (BASE_MONTH_HEIGHT * scale);

		weakView = new TextView(context);
		// The month and day views position themselves through RelativeLayout rules that refer to
		// this id.
		weakView.setId(R.id.today_title_day);
		weakView.setGravity(Gravity.BOTTOM);
		weakView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_DAY_TEXTSIZE * scale);
		weakView.setTextColor(COLOR_DAY_TEXTCOLOR);
		weakView.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams weekParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		weekParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		weekParams.topMargin = (int) (80 * scale);
		weekParams.rightMargin = padding;
		weakView.setLayoutParams(weekParams);
		contentLayout.addView(weakView);

		monthView = new TextView(context);
		monthView.setGravity(Gravity.TOP);
		monthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_DAY_TEXTSIZE * scale);
		monthView.setTextColor(COLOR_DAY_TEXTCOLOR);
		monthView.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams monthParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		// ALIGN_PARENT_RIGHT together with ALIGN_LEFT on the weekday view places the month
		// directly above the weekday. The month box spans 30 to 70 units and the weekday box spans
		// 80 to 120.
		monthParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		monthParams.topMargin = (int) (BASE_MONTH_TOP * scale);
		monthParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.today_title_day);
		monthParams.rightMargin = padding;
		monthView.setLayoutParams(monthParams);
		contentLayout.addView(monthView);

		dayView = new TextView(context);
		dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_YEAR_TEXTSIZE
				* scale);
		dayView.setTextColor(COLOR_YEAR_TEXTCOLOR);
		dayView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (BASE_HEIGHT*scale));
		// The day number sits left of the weekday, spans the full 150-unit band height and is
		// centred in it with the largest text size.
		dayParams.addRule(RelativeLayout.LEFT_OF, R.id.today_title_day);
		dayParams.rightMargin = (int) (5 * scale);
		dayView.setLayoutParams(dayParams);
		contentLayout.addView(dayView);

		View line = new View(context);
		line.setBackgroundColor(COLOR_LINE);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lineParams.rightMargin = lineParams.leftMargin = padding;
		line.setLayoutParams(lineParams);
		addView(line);
	}

	public void setData(TodayBlock block,boolean isAdd) {
		// Only a block whose resource type equals Integer.MIN_VALUE is drawn as a heading; any
		// other block hides this whole view.
		if (block.getResType() == Integer.MIN_VALUE) {
			String thumbUrl = block.getThumbUrl();
			// The URL is treated as an image only if it is non-null, non-empty and has a dot after
			// its first character. "a.png" passes, while ".png" and "abc" fail, and then the
			// block's name is shown as text instead.
			if (thumbUrl != null && !"".equals(thumbUrl)
					&& thumbUrl.indexOf(".") > 0) {
				ImageHelper.setImageWithCache(thumbUrl, titleImg,
						0, false, true, 0);
				titleView.setVisibility(View.GONE);
				titleImg.setVisibility(View.VISIBLE);
			} else {
				titleView.setText(block.getName());
				titleView.setVisibility(View.VISIBLE);
				titleImg.setVisibility(View.GONE);
			}
			setTime(block.getPtime());
			if (isAdd) {
				addView_g.setVisibility(View.VISIBLE);
				addView_w.setVisibility(View.VISIBLE);
			} else {
				addView_g.setVisibility(View.GONE);
				addView_w.setVisibility(View.GONE);
			}
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	public void setTime(long time) {
		Date date = new Date(time);
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Wednesday gives 4 - 1 = 3. The clamp keeps
		// the index from going below zero.
		int i = ca.get(Calendar.DAY_OF_WEEK) - 1;
		if (i < 0) {
			i = 0;
		}
		weakView.setText(weekDays[i]);
		i = ca.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so the third month gives index 2. All fields come from the
		// default time zone.
		monthView.setText(months[ca.get(Calendar.MONTH)]);
		dayView.setText(ca.get(Calendar.DAY_OF_MONTH) + "");
	}

}
