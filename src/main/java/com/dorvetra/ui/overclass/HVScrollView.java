package com.dorvetra.ui.overclass;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that scrolls its content both ways with the finger, within the content's size; a
 * tap without moving is a click.
 */
public class HVScrollView extends FrameLayout {
	private float lastX;
	private float lastY;
	private boolean moved;

	public HVScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx, which raises scrollX and brings in content
			// from the right.
			int dx = (int) (lastX - ev.getX());
			int dy = (int) (lastY - ev.getY());
			// More than 4 px in one move turns the touch into a drag until the next down, so the
			// release is no longer a click.
			if (Math.abs(dx) + Math.abs(dy) > 4)
				moved = true;
			if (getChildCount() > 0) {
				// Scrolling is clamped to 0..(child size − frame size); content smaller than the
				// frame does not scroll.
				int maxX = Math.max(0, getChildAt(0).getWidth() - getWidth());
				int maxY = Math.max(0, getChildAt(0).getHeight() - getHeight());
				scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), Math.max(0, Math.min(maxY, getScrollY() + dy)));
			}
			lastX = ev.getX();
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved)
				performClick();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
