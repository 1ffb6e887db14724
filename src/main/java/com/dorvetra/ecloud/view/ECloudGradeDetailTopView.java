/*
 * Builds a white header scaled by uiScaleX, with an icon and grade name on the first row. The
 * second row holds a course name and a clickable lesson-count label. initView runs once from the
 * three-argument constructor, and setData later fills the views. setData also stores the ids and
 * teacher flag that the count label's click handler passes to the callback.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.ui.MarqueeTextView;

public class ECloudGradeDetailTopView extends RelativeLayout {

	/**
	 * Fixed view id for numView, so that courseNameView can be laid out LEFT_OF it.
	 */
	private static final int NUMVIEW_ID = 1045343;
	private String kgIconUrl;
	
	private String gradeId;
	private String courseId;
	
	private boolean isTeacher = false;

	private float uiScaleX;
	
	private IECloudGradeDetailViewCallBack callback;
	
	private ImageView kgIconView;
	private MarqueeTextView gradeNameView;
	private MarqueeTextView courseNameView;
	private TextView numView;

	/**
	 * Skips initView, so no child views are created on this path.
	 */
	public ECloudGradeDetailTopView(Context context) {
		super(context);
	}
	
	
	public ECloudGradeDetailTopView(Context context,float uiScaleX, IECloudGradeDetailViewCallBack callback) {
		super(context);
		
		this.uiScaleX = uiScaleX;
		this.callback = callback;
		
		initView();
	}


	private void initView() {
		this.setBackgroundColor(Color.WHITE);
		
		Context context = getContext();
		int top = (int) (26 * uiScaleX);
		int left = (int) (23 * uiScaleX);
		int right = left;
		int w = (int) (109 * uiScaleX);
		int h = (int) (62 * uiScaleX);
		
		kgIconView = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(w, h );
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		kgIconView.setLayoutParams(layoutParams);
		
		addView(kgIconView);
		
		// Moves the x offset past the icon plus half a margin: at scale 1, 23 + 11 + 109 gives
		// 143.
		left += left / 2 + w;
		
		gradeNameView = new MarqueeTextView(getContext());
		gradeNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		gradeNameView.setTextcolor(0xff333333);
		gradeNameView.setTextsize(48 * uiScaleX);
		// MATCH_PARENT width with left and right margins makes the grade name fill the rest of the
		// first row.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h );
		layoutParams.topMargin = top;
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = right;
		gradeNameView.setLayoutParams(layoutParams);
		
		addView(gradeNameView);
		
		// The compound assignment narrows the float sum back to int: at scale 1.5, 39 + 93 + 22.5
		// leaves top at 154.
		top += h + 15 * uiScaleX;
		h = (int) (76 * uiScaleX);
		
		int p = (int) (10 * uiScaleX);
		
		// right still holds the original left margin, so the second row starts at the icon's x;
		// the count label then gets its own smaller right margin.
		left = right;
		right = (int) (13 * uiScaleX);
		
		numView = new TextView(context);
		numView.setId(NUMVIEW_ID);
		numView.setPadding(p, 0, p, 0);
		numView.setGravity(Gravity.CENTER);
		numView.setTextColor(0xff999999 );
		numView.setTextSize(TypedValue.COMPLEX_UNIT_PX,38 * uiScaleX);
		
		numView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// gradeId, courseId and isTeacher are read when tapped, so they reflect the most
				// recent setData call.
				if( callback != null ){
					callback.openCourseDetailAct(gradeId, courseId, isTeacher );
				}
			}
		});
		
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, h );
		layoutParams.topMargin = top;
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = right;
		numView.setLayoutParams(layoutParams);
		
		addView(numView);

		
		courseNameView = new MarqueeTextView(context);
		courseNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		courseNameView.setTextcolor(0xff333333);
		courseNameView.setTextsize(42 * uiScaleX);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h );
		layoutParams.topMargin = top;
		layoutParams.leftMargin = left;
		// LEFT_OF narrows the MATCH_PARENT width, so a long course name stops before the count
		// label instead of running underneath it.
		layoutParams.addRule(LEFT_OF,NUMVIEW_ID);
		courseNameView.setLayoutParams(layoutParams);

		addView(courseNameView);
	}


	public void setData( String _gradeId, String courseId, int bookNum, String gradeName,
			String _coursePeriod, String _kgIconUrl, boolean isTeacher) {
		
		this.gradeId = _gradeId;
		this.courseId = courseId;

		this.isTeacher = isTeacher;

		this.kgIconUrl = _kgIconUrl;

		ImageHelper.setImageWithCache(_kgIconUrl, kgIconView, -1, false, false, 0);

		gradeNameView.setTitle(gradeName);
		
		courseNameView.setTitle(_coursePeriod);
		
		// bookNum is joined into the label text, so the label's wrap-content width grows with the
		// number of digits.
		numView.setText("共" + bookNum + "课>");
		
	}

	

}
