package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the SwipeListView library (47 Degrees, not served): a plain ListView whose rows
 * cannot be swiped open; a tap on a row is reported as a tap on its front view.
 */
public class SwipeListView extends ListView {
	private BaseSwipeListViewListener listener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClickFrontView(position);
				}
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setOffsetLeft(float offsetLeft) {
	}

	public void setMoveThresholds(int moveThresholds) {
	}

	public boolean hasOpened() {
		return false;
	}

	/**
	 * Does nothing, since no row opens here; the library closes every opened row.
	 */
	public void closeOpenedItems() {
	}
}
