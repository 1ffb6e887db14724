/*
 * Handles measuring and layout for a ViewGroup. When fixedSize is set, the layout keeps its
 * current frame size as its measured size. Its onLayout never positions children.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class XbLayout extends ViewGroup {
	
	public boolean fixedSize = false;
	public boolean flagUnused = false; // not used in this layout

    public XbLayout(Context context) {
        super(context);
    }
    
    public XbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XbLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        if (fixedSize) {
        	// onMeasure ignores these raw sizes when fixedSize is set, so this call only records
        	// the current frame size again.
        	measure(right - left, bottom - top);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedSize) {
            // Uses the size from the last layout. Before the first layout this is 0 by 0.
            setMeasuredDimension(getRight() - getLeft(), getBottom() - getTop());
        } else {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
