/*
 * Draws a plain light gray strip: a RelativeLayout holding one full-width child whose height is 8
 * pixels scaled by uiScale, the same height that getRealHeight reports.
 */
package com.dorvetra.order.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewUI extends RelativeLayout{
	
	private static final int BASE_HEIGHT = 8;
	
	private static final int COLOR_BG_COLOR = 0xFFF7F7F7;
	
	private static final int BASE_OPTION_RIGHT = 8;
	
	private View view;
	private float uiScale;
	
	public ViewUI(Context context, float uiScale) {
		super(context);
		this.uiScale = uiScale;
		
		setBackgroundColor(COLOR_BG_COLOR);
		view = new View(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ((Float)(BASE_HEIGHT*uiScale)).intValue());
		view.setLayoutParams(lp);
		addView(view);
	}
	
	/**
	 * Recomputes the child's truncated height, e.g. 12 at uiScale 1.5 and 10 at uiScale 1.3.
	 */
	public int getRealHeight() {
		return ((Float)(BASE_HEIGHT * uiScale)).intValue();
	}
	
}
