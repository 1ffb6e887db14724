/*
 * A white container that centres one ECloudCourseCurrentBookView at the card's own scaled size and
 * forwards setECloudContent to it; getBookView exposes the card so callers can send download
 * events to it directly.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dorvetra.ecloud.bean.ECloudContent;

public class ECloudGradeDetailCurrentView extends RelativeLayout{
	private ECloudCourseCurrentBookView bookView;

	public ECloudGradeDetailCurrentView(Context context) {
		super(context);
	}
	
	public ECloudGradeDetailCurrentView(Context context,float uiScaleX,IECloudGradeDetailViewCallBack callback) {
		super(context);
		this.setBackgroundColor(0xffffffff);
		//当前页
		bookView = new ECloudCourseCurrentBookView(context,uiScaleX,callback);
		// The card reports its size from uiScaleX times 738 by 456, so it keeps that size here
		// instead of stretching to the container.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bookView.getRealWidth(), bookView.getRealHeight());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bookView.setLayoutParams(layoutParams);
		addView(bookView);
	}

	public ECloudCourseCurrentBookView getBookView() {
		return bookView;
	}
	
	public void setECloudContent(ECloudContent content , boolean isTeacher){
		bookView.setECloudContent(content, isTeacher);
	}

}
