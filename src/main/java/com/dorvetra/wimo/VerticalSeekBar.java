package com.dorvetra.wimo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar standing upright: the bottom is 0, the top the maximum (the TV volume). */
public class VerticalSeekBar extends SeekBar {
	public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
	}

	private SeekBar.OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		// A reference of its own, so touches can report the start and end of tracking to the
		// listener.
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the base class lays out the track along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured with the specs swapped and the result swapped back, so the bar's length becomes
		// its height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Turning -90° and shifting by the height draws the bar with its start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onStartTrackingTouch(this);
		// No break after ACTION_DOWN: a press starts tracking and also sets progress, like a move.
		case MotionEvent.ACTION_MOVE:
			// Y counts from the top, so it is inverted: max 100, height 400 and y 100 give 100 -
			// 25 = 75. setProgress clamps touches beyond the ends.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Running the size step again redraws the thumb at the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
}
