/*
 * A ViewPager whose touch handling can be switched off at construction: with swipeEnabled false it
 * neither intercepts nor consumes touch events, so the user cannot swipe between pages.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class MiguViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public MiguViewPager(Context context) {
		super(context);
		swipeEnabled = true;
	}

	public MiguViewPager(Context context, boolean swipeEnabled) {
		super(context);
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

}
