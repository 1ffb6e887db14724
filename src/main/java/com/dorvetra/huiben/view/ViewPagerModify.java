package com.dorvetra.huiben.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The picture book reader's page pager.
 */
public class ViewPagerModify extends ViewPager {

	/**
	 * This is the only constructor. Inflating from XML needs the (Context, AttributeSet) one.
	 */
	public ViewPagerModify(Context context) {
		super(context);
	}
}
