/*
 * Gallery that hands an item off when it is dragged out vertically. A child reports the touched
 * object through onObjectTouched, and ACTION_DOWN clears the drag flag and records the raw start
 * point. A later move whose raw Y leaves the getTop to getBottom range fires onDragOut once with
 * that object, and the gallery stops scrolling for the rest of the gesture. ACTION_UP forgets the
 * object.
 */
package com.dorvetra.ui.overclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 
 * 图片翻页类
 * 
 */
public class PinGallery extends Gallery implements ObjectTouchedListener {
	private boolean dragOutGallery = false;
	private int startX;
	private int startY;
	private DragOutListener dragOutListener;
	private Object touchedObj = null;

	public PinGallery(Context context) {
		super(context);
	}

	public PinGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragOutGallery = false;
			startX = (int) event.getRawX();
			startY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			touchedObj = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragOutGallery
					&& touchedObj != null
					&& (event.getRawY() < this.getTop() || event.getRawY() > this
							.getBottom())) {
				dragOutGallery = true;
				if (dragOutListener != null)
					dragOutListener.onDragOut(touchedObj, startX, startY,
							(int) event.getRawX(), (int) event.getRawY());
			}
			break;

		}
		return !dragOutGallery && super.onTouchEvent(event);
	}

	public void setDragOutListener(DragOutListener dragOutListener) {
		this.dragOutListener = dragOutListener;
	}

	@Override
	public void onObjectTouched(Object touchedObj, int startX, int startY) {
		// Only the object is kept; the start coordinates come from ACTION_DOWN.
		this.touchedObj = touchedObj;
	}
}
