/*
 * Builds a fixed-height header row from the percent scale factor, with a bold title on the left
 * and a clickable "more" label on the right. The click handler reads groupId when tapped, so
 * setData must store a non-empty id before the user taps. If the id is missing, or no callback was
 * given, the handler only shows a toast.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ECloudGradeDetailGroupTitleView extends RelativeLayout {
	private static final int BASE_HEIGHT = 80;

	private static final int BASE_TITLE_TEXTSIZE = 38;
	private static final int BASE_MORE_TEXTSIZE = 38;

	private static final int BASE_TITLE_TEXTCOLOR = 0xffcc0000;
	private static final int BASE_MORE_TEXTCOLOR = 0xff999999;

	/**
	 * Stays null until setData runs; a null or empty value makes the "more" label show the
	 * load-failure toast instead of opening the group.
	 */
	private String groupId = null;

	/**
	 * Creates no child views; only the three-argument constructor builds the title row.
	 */
	public ECloudGradeDetailGroupTitleView(Context context) {
		super(context);
	}

	public ECloudGradeDetailGroupTitleView(Context _context, final IECloudGradeDetailViewCallBack callback, float percent) {
		super(_context);
		final Context context = _context;
		// Every size scales linearly and truncates: with percent 1.5, height is 120 px and
		// margin_h is 19 (19.5 cut down).
		int height = (int) (BASE_HEIGHT * percent);
		int margin_h = (int) (13 * percent);
		int padding_h = (int) (10 * percent);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		// The size is given in raw pixels, so percent alone scales the text and screen density
		// does not.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE * percent);
		title.setTextColor(BASE_TITLE_TEXTCOLOR);
		title.setText("课程互动");
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		layoutParams.leftMargin = margin_h;
		title.setLayoutParams(layoutParams);
		addView(title);

		TextView more = new TextView(context);
		more.setGravity(Gravity.CENTER);
		more.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_MORE_TEXTSIZE * percent);
		more.setTextColor(BASE_MORE_TEXTCOLOR);
		more.setText("更多>");
		more.setPadding(padding_h, 0, padding_h, 0);

		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					if (groupId != null && !"".equals(groupId)) {
						callback.openGroupDetailAct(groupId);
					} else {
						Toast.makeText(context, "圈子数据加载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "无法处理点击事件", Toast.LENGTH_SHORT).show();
				}
			}
		});

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		// Pinning "more" to the right edge while the title keeps the left margin gives both the
		// same height, so their centred text lines up vertically.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = margin_h;
		more.setLayoutParams(layoutParams);
		addView(more);

	}

	public void setData(String gi) {
		groupId = gi;
	}

}
