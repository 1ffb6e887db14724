/*
 * Horizontal scroller without a scrollbar that stops handling touches once a drag leaves it
 * vertically. During a move, a raw screen Y above getTop or below getBottom sets dragOutList.
 * After that, events return false and skip scrolling until setDragOutList clears the flag. On
 * release, the raw position goes to the item view's doUp.
 */
package com.dorvetra.ui.overclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dorvetra.ui.item.PasterGroupItemView;

/**
 * 
 * 翻页插图库ScrollView类
 * 
 */
public class PasterHorizontalScrollView extends HorizontalScrollView {
	private PasterGroupItemView mView;

	private boolean dragOutList = false;

	public PasterHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setHorizontalScrollBarEnabled(false);
	}

	public PasterHorizontalScrollView(Context context, PasterGroupItemView v) {
		super(context);
		this.setHorizontalScrollBarEnabled(false);
		mView = v;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragOutList
					&& (ev.getRawY() < this.getTop() || ev.getRawY() > this
							.getBottom())) {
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
