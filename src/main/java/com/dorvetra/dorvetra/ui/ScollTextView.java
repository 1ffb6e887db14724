package com.dorvetra.dorvetra.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rolling notice line of the index page's layouts.
 */
public class ScollTextView extends BaseScollTextView {

	/**
	 * This is the only constructor, so code can't build one without attributes.
	 */
	public ScollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
