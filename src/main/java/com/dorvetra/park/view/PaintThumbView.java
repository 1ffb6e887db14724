/*
 * Lays out one child per adapter item in a horizontal row placed inside the given
 * HorizontalScrollView, and scrolls that view to a chosen item.
 */
package com.dorvetra.park.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorvetra.common.DisplayHelper;

public class PaintThumbView extends LinearLayout {

	HorizontalScrollView parent;
	private Adapter adapter;

	public PaintThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaintThumbView(Context context) {
		super(context);
	}

	/**
	 * Every item view is built up front without recycling and appended to any existing children,
	 * so a second call adds a second set.
	 */
	public void setAdapter(Adapter adapter, HorizontalScrollView parent) {
		this.adapter = adapter;
		this.parent = parent;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			view.setPadding(3, 8, 3, 8);
			setOrientation(LinearLayout.HORIZONTAL);
			addView(view, new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Item width comes from item 0 measured with unspecified specs, plus 3; all items are assumed
	 * to be that width. For example, a width of 97+3=100, index 5 and displayWidth 720 scroll to
	 * 500-360=140. Posting runs the scroll after pending layout, and the scroll view clamps
	 * out-of-range values.
	 */
	public void scrollTo(final int index) {
		if (adapter != null) {
			// 测量一个子项的宽度，用于计算滚动位置
			View dumpView = adapter.getView(0, null, this);
			dumpView.measure(0, 0);
			final int itemHeight = dumpView.getMeasuredWidth() + 3;
			parent.post(new Runnable() {
				public void run() {
					parent.scrollTo(itemHeight * index
							- DisplayHelper.displayWidth / 2, 0);
				}
			});
		}
	}
}
