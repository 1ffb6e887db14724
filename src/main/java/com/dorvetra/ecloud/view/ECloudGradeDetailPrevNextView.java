/*
 * Lays out two book items on a white background, one pinned left and one pinned right, with a
 * scaled top margin and bottom padding. setData passes each content object to its own slot
 * together with the teacher flag. The getters return the same two item instances that this view
 * created.
 */
package com.dorvetra.ecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.dorvetra.ecloud.bean.ECloudContent;

public class ECloudGradeDetailPrevNextView extends RelativeLayout {

	private static final int BASE_H_MARGIN = 13;
	private static final int BASE_ITEM_TOP = 16;
	private static final int BASE_ITEM_BOTTOM = 34;
	private ECloudCourseBookItemView prev;
	private ECloudCourseBookItemView next;

	/**
	 * Creates no items, so prev and next stay null after this constructor.
	 */
	public ECloudGradeDetailPrevNextView(Context context) {
		super(context);
	}

	public ECloudGradeDetailPrevNextView(Context _context, final IECloudGradeDetailViewCallBack callback, float percent) {
		super(_context);

		this.setBackgroundColor(Color.WHITE);
		// With percent 2, the bottom padding is 68 px and the items get a 32 px top margin and a
		// 26 px side margin.
		int bottom = (int) (BASE_ITEM_BOTTOM * percent);
		this.setPadding(0, 0, 0, bottom);

		int ITEM_TOP = (int) (BASE_ITEM_TOP * percent);
		int H_MARGIN = (int) (BASE_H_MARGIN * percent);

		prev = new ECloudCourseBookItemView(_context, percent, callback);
		next = new ECloudCourseBookItemView(_context, percent, callback);

		// Each item's layout size comes from the width and height the item itself reports, not
		// from this container.
		LayoutParams layoutParams = new LayoutParams(prev.getRealWidth(), prev.getRealHeight());
		layoutParams.topMargin = ITEM_TOP;
		layoutParams.leftMargin = H_MARGIN;
		prev.setLayoutParams(layoutParams);
		addView(prev);

		layoutParams = new LayoutParams(next.getRealWidth(), next.getRealHeight());
		// Pinning next to the right edge, with prev at the left, keeps a flexible gap between the
		// two items whatever the container width.
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.topMargin = ITEM_TOP;
		layoutParams.rightMargin = H_MARGIN;
		next.setLayoutParams(layoutParams);
		addView(next);

	}

	public void setData(ECloudContent prevC, ECloudContent nextC, boolean isTeacher) {
		// The trailing ITEM_MODEL_PREV and ITEM_MODEL_NEXT tell the item which slot it fills; keep them
		// matched to prev and next.
		prev.setECloudContent(prevC, isTeacher, ECloudCourseBookItemView.ITEM_MODEL_PREV);
		next.setECloudContent(nextC, isTeacher, ECloudCourseBookItemView.ITEM_MODEL_NEXT);
	}

	public ECloudCourseBookItemView getPrev() {
		return prev;
	}

	public ECloudCourseBookItemView getNext() {
		return next;
	}

}
