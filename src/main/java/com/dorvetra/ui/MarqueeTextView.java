/*
 * Draws one line of text that, when wider than the view and scrollable is true, scrolls left
 * continuously as two copies separated by eight spaces. A background thread started by
 * setScrolling decrements scrollOffset and calls postInvalidate, waiting 2 s before starting, 1.5
 * s at the start of each pass and 20 ms per pixel. onDraw starts or stops that thread depending on
 * whether the text fits, and detaching from the window stops it.
 */
package com.dorvetra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

@SuppressLint("ViewConstructor")
public class MarqueeTextView extends View implements Runnable {
	private int viewHeight = 0;
	private int viewWidth = 0;
	private Object lock = new Object();
	private String title;
	private float textSize = 20;
	private int textColor = 0xFFFFFFFF;
	/**
	 * Shared by every instance, so onDraw sets size and color on each draw before measuring.
	 */
	private static Paint paint = null;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	public boolean scrollable = true;
	private int scrollOffset = 0;
	private float textWidth, gapWidth;
	private boolean running = false;

	public MarqueeTextView(Context context){
		super(context);
		if (paint == null) {
			paint = new Paint();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFFFFFFFF);
			paint.setTextAlign(Paint.Align.LEFT);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		viewWidth = right - left;
		viewHeight = bottom - top;
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDetachedFromWindow() {
		setScrolling(false);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		if (title != null && !"".equals(title)) {
		    textWidth = paint.measureText(title);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Centers the baseline vertically; ascent is negative. Example: a height of 40, ascent
			// -15 and descent 4 give (40 - 4 + 15) / 2 = 25.5.
			float ty = (viewHeight - fontMetrics.descent - fontMetrics.ascent) / 2;
			float tx = 0;
			if (textWidth > viewWidth && scrollable) {							
				gapWidth = paint.measureText("        ");
				canvas.drawText(title+"        "+title, scrollOffset, ty, paint);	
				setScrolling(true);
			} else {
				// Left is tested first; any gravity that is neither left nor right, such as
				// center, falls through to centering.
				if ((gravity & Gravity.LEFT) == Gravity.LEFT)
					tx = 0;
				else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT)
					tx = viewWidth - textWidth;
				else
					tx = (viewWidth - textWidth) / 2;
				setScrolling(false);
				canvas.drawText(title, tx, ty, paint);
			}
		}
	}

	@Override
	public void run() {
		try {
			synchronized (lock) {
				lock.wait(2000);	//先停2秒再开始滚动
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		while (isRunning()) {
			try {
				if (scrollOffset == 0) {	//每轮滚动开始前停1.5秒
					postInvalidate();
					scrollOffset--;
					synchronized (lock) {
						lock.wait(1500);
					}
				} else {
					postInvalidate();
					scrollOffset--;
					// After textWidth + gapWidth pixels the second copy sits where the first
					// began, so resetting to 0 loops seamlessly. Example: 300 px text with a 40 px
					// gap takes 340 steps, about 6.8 s, per pass.
					if (Math.abs(scrollOffset)>=textWidth + gapWidth) {
						scrollOffset = 0;
					}
					synchronized (lock) {
						lock.wait(20);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	private synchronized boolean isRunning() {
		return running;
	}
	
	private synchronized void setScrolling(boolean scrolling) {
		if (running != scrolling) {
			scrollOffset = 0;
			if (scrolling) {
				running = true;
				new Thread(this).start();
			} else {
				running = false;
				// Wakes the thread from its timed wait so it rechecks isRunning and exits without
				// waiting out the delay.
				synchronized (lock) {
					lock.notify();
				}
			}
		}
	}
	
	public void setTitle(String title) {
		scrollOffset = 0;
		textWidth = 0;
		this.title = title;
		invalidate();
	}

	public float getTextsize() {
		return textSize;
	}

	/**
	 * Takes effect on the next draw; this setter does not invalidate.
	 */
	public void setTextsize(float textsize) {
		this.textSize = textsize;
	}

	public int getTextcolor() {
		return textColor;
	}

	public void setTextcolor(int textColor) {
		this.textColor = textColor;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

}
