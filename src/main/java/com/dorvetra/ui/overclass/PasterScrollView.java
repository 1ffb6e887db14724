/*
 * Vertical scroller without a scrollbar. A move whose raw screen X falls left of getLeft or right
 * of getRight sets dragOutList. From then on, touches return false without reaching ScrollView
 * until setDragOutList resets the flag. Releases forward the raw coordinates to the item view's
 * doUp when one was given.
 */
package com.dorvetra.ui.overclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorvetra.ui.item.PasterGroupItemView;

/**
 * 
 * 翻页插图库ScrollView类
 */
public class PasterScrollView extends ScrollView {
	private PasterGroupItemView mView;

	private boolean dragOutList = false;

	public PasterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVerticalScrollBarEnabled(false);
	}

	public PasterScrollView(Context context, PasterGroupItemView v) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
		mView = v;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragOutList
					&& (ev.getRawX() < this.getLeft() || ev.getRawX() > this
							.getRight())) {
				dragOutList = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 松开flag
			if (mView != null)
				mView.doUp((int) ev.getRawX(), (int) ev.getRawY(), true);

			break;
		}
		if (dragOutList)
			result = false;
		else if (!super.onTouchEvent(ev))
			result = false;
		return result;
	}

	public boolean isDragOutList() {
		return dragOutList;
	}

	public void setDragOutList(boolean dragOutList) {
		this.dragOutList = dragOutList;
	}
}
