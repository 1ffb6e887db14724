/*
 * Draws a wheel bitmap rotating about the view center, eight button bitmaps circling it on a fixed
 * radius, and a still title image in the middle, and turns taps into listener callbacks. setup
 * must run first: it loads the bitmaps, derives the geometry from the given side length and starts
 * a background thread that advances both angles every 100 ms while running is true. Holding a
 * button stops the wheel and releasing it resumes it, while tapping the title toggles pause.
 * running and isPaused are changed under the view's monitor, and setRunning and setPaused start or
 * stop background music whenever they change running.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvetra.common.AudioPlayManager;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

import java.io.IOException;

public class WindmillView extends View implements Runnable {
	public interface WindmillListener {
		void onWindmillClicked(int buttonIndex);
	}

	private static final int BASE_WHEEL_ITEMS_NUM = 8;
	private static final int STEP_DELAY = 100;
	private static final float STEP_DEGREE = 0.3f;
	/**
	 * STEP_DEGREE expressed in radians (0.3 × π / 180), so the wheel bitmap, rotated in degrees,
	 * and the buttons, placed in radians, advance together and stay aligned.
	 */
	private static final float STEP_RADIAN = 0.0052359877f;
	/**
	 * At 0.3 degrees per 100 ms step a full turn takes 1200 steps, which is 120000 ms.
	 */
	private static final int ROUND_TIME = 120000;

	private float centerX;
	private float centerY;
	private float wheelDx;
	private float halfTitleWidth;
	private float halfTitleHeight;
	private float buttonRadius;
	private float roundRadius;
	private float currentDegree;
	private float currentRadian;
	private Bitmap wheelImage;
	private Bitmap titleImage;
	private Bitmap titleImageHi;
	private Bitmap[] buttonImages;
	/**
	 * Starting angle of each button in radians, i × π/4; with y growing downward, button 0 sits at
	 * three o'clock and later indices follow clockwise.
	 */
	private float[] buttonDegrees;
	private Matrix wheelMatrix;
	private Matrix buttonMatrix;
	private boolean running;
	private boolean isPaused;
	private AssetFileDescriptor bgMusic;
	private WindmillListener listener;
	private Paint paint;
	private boolean titleImageHilighted = false;
	/**
	 * Button under the last ACTION_DOWN, or -1 when the press missed every button; ACTION_UP
	 * compares against it to choose between a click and resuming rotation.
	 */
	private int currentDownIndex = -1;
	private Thread animThread;

	public WindmillView(Context context) {
		super(context);
	}

	public WindmillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindmillView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(float size, WindmillListener listener) {
		this.listener = listener;
		int[] buttonResourceIds = new int[] {
			R.drawable.main_btn_ting,
			R.drawable.main_btn_movie,
			R.drawable.main_btn_draw,
			R.drawable.main_btn_huiben,
			R.drawable.main_btn_arts,
			R.drawable.main_btn_erge,
			R.drawable.main_btn_other,
			R.drawable.main_btn_dorvetra,
		};

		Resources res = getResources();
		wheelImage = Manager.decodeBitmap(res, R.drawable.main_wm_wheel);
		titleImage = Manager.decodeBitmap(res, R.drawable.main_wm_title);
		titleImageHi = Manager.decodeBitmap(res, R.drawable.main_wm_title_hl);
		buttonImages = new Bitmap[BASE_WHEEL_ITEMS_NUM];
		buttonDegrees = new float[BASE_WHEEL_ITEMS_NUM];
		for (int i = 0; i < BASE_WHEEL_ITEMS_NUM; ++i) {
			buttonImages[i] = Manager.decodeBitmap(res, buttonResourceIds[i]);
			buttonDegrees[i] = (float) (Math.PI / 4) * i;
		}
		currentRadian = 0.0f;
		// Button 0's width sets the radius used both to place and to hit-test every button.
		buttonRadius = buttonImages[0].getWidth() / 2.0f;
		centerX = centerY = size / 2.0f;
		// Keeps each button inside the size-by-size square: size 600 with 120-wide buttons gives
		// center 300, buttonRadius 60 and roundRadius 240, so the outer edge reaches 300 + 240 +
		// 60 = 600.
		roundRadius = centerX - buttonRadius;
		wheelDx = (size - wheelImage.getWidth()) / 2.0f;
		halfTitleWidth = titleImage.getWidth() / 2.0f;
		halfTitleHeight = titleImage.getHeight() / 2.0f;
		wheelMatrix = new Matrix();
		buttonMatrix = new Matrix();
		// The wheel starts still; angles only advance after setRunning(true) or setPaused(false)
		// makes running true.
		running = false;
		isPaused = false;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Thread thread = new Thread(this);
		animThread = thread;
		thread.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		wheelMatrix.reset();
		wheelMatrix.setTranslate(wheelDx, wheelDx);
		// Translate first, then rotate about the view center, so the centered wheel spins in place
		// rather than around its top-left corner.
		wheelMatrix.postRotate(currentDegree, centerX, centerY);
		canvas.drawBitmap(wheelImage, wheelMatrix, paint);
		for (int i = 0; i < BASE_WHEEL_ITEMS_NUM; ++i) {
			double radian = buttonDegrees[i] + currentRadian;
			if (radian > Math.PI * 2) radian -= Math.PI * 2;
			// Subtracting buttonRadius puts the bitmap's center, not its corner, on the orbit
			// point; buttons move along the circle but are never rotated.
			buttonMatrix.setTranslate(
				centerX + (float)(roundRadius * Math.cos(radian)) - buttonRadius,
				centerY + (float)(roundRadius * Math.sin(radian)) - buttonRadius
			);
			canvas.drawBitmap(buttonImages[i], buttonMatrix, null);
		}
		buttonMatrix.setTranslate(centerX - halfTitleWidth, centerY - halfTitleHeight);
		canvas.drawBitmap(titleImageHilighted ? titleImageHi : titleImage, buttonMatrix, null);
	}

	//线程
	@Override
	public synchronized void run() {
		while (true) {
			if (isRunning())  {
				currentRadian += STEP_RADIAN;
				currentDegree += STEP_DEGREE;
				if (currentRadian >= Math.PI * 2) currentRadian -= Math.PI * 2;
				if (currentDegree >= 360) currentDegree -= 360;
				// postInvalidate, not invalidate, because this runs off the UI thread.
				postInvalidate();
			}
			try {
				wait(STEP_DELAY);
			} catch (InterruptedException e) {
				return;
		    }
		}
	}

	private int checkIndex(float x, float y) {
		// Touch angle relative to the turned wheel, shifted by π/8 so each π/4 sector is centered
		// on its button. Example: with currentRadian 0, a touch at angle 0.9 gives 0.9 + 0.39 =
		// 1.29, and floor(1.29 / 2π × 8) = 1, the button at π/4.
		double rad = Math.atan2(y, x) - currentRadian + Math.PI / 8;
		// atan2 lies in (-π, π] and currentRadian in [0, 2π), so the raw value spans about
		// (-2.875π, 1.125π]; these branches bring it into [0, 2π).
		if (rad < -Math.PI * 2) rad += Math.PI * 4;
		else if (rad < 0) rad += Math.PI * 2;
		else if (rad >= Math.PI * 2) rad -= Math.PI * 2;
		int index = (int)Math.floor(rad / (Math.PI * 2) * BASE_WHEEL_ITEMS_NUM);
		boolean result = (index >= 0 && index < buttonDegrees.length);
		if (result) {
			double radian = buttonDegrees[index] + currentRadian;
			if (radian > Math.PI * 2) radian -= Math.PI * 2;
			// The sector only picks a candidate; the touch must still fall within buttonRadius of
			// that button's center, in the same center-relative coordinates as tx and ty.
			double distance = Math.sqrt(Math.pow(x - roundRadius * Math.cos(radian), 2)
					+ Math.pow(y - roundRadius * Math.sin(radian), 2) );
			result = (distance <= buttonRadius);
		}
		return (result ? index : -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-finger events are consumed but ignored.
		if (event.getPointerCount() != 1) return true;
		int idx, action;
		float tx = event.getX() - centerX, ty = event.getY() - centerY;
		boolean result = false;
		switch (action = event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The title rectangle is tested before the buttons, so the title wins where they
			// overlap.
			if (Math.abs(tx) <= halfTitleWidth && Math.abs(ty) <= halfTitleHeight) {
				titleImageHilighted = true;
				invalidate();
				result = true;
			} else {
				currentDownIndex = checkIndex(tx, ty);
				if (currentDownIndex > -1) {
					// Holding a button halts rotation so it stays under the finger.
					setRunning(false);
					result = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(tx) <= halfTitleWidth && Math.abs(ty) <= halfTitleHeight) {
				titleImageHilighted = false;
				// Releasing over the title toggles pause and reports -1, whether or not the press
				// began there.
				setPaused(!isPaused);
				invalidate();
				if (listener != null) listener.onWindmillClicked(-1);
				result = true;
			} else {
				if (titleImageHilighted) {
					titleImageHilighted = false;
					invalidate();
				}
				idx = checkIndex(tx, ty);
				if (idx > -1) {
					// A click needs press and release on the same button; the wheel then stays
					// stopped until setRunning(true) or a later unpause.
					if (currentDownIndex > -1 && currentDownIndex == idx) {
						if (listener != null) listener.onWindmillClicked(idx);
					} else {
						// Releasing over a different button counts as a cancelled press and
						// resumes rotation.
						setRunning(true);
					}
					result = true;
				} else if (currentDownIndex > -1) {
					setRunning(true);
					result = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			titleImageHilighted = false;
			invalidate();
			if (currentDownIndex > -1) {
				setRunning(true);
			}
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			result = true;
			break;
		}
		return result;
	}

	public synchronized void setPaused(boolean paused) {
		isPaused = paused;
		// running is forced to the opposite of isPaused only when they disagree: pausing while
		// running stops the wheel, unpausing while stopped starts it, and pausing a wheel already
		// held still by a button changes nothing, so music is reset only on a real change.
		if (running == isPaused) {
			running = !isPaused;
			resetBgMusic();
		}
	}

	/**
	 * Called only from synchronized methods. Starting opens the raw bg resource once and passes
	 * its descriptor range to AudioPlayManager; stopping closes it and clears the field so the
	 * next start reopens it. If close throws, the old descriptor stays in the field.
	 */
	private void resetBgMusic() {
		if (running) {
			if (bgMusic == null) bgMusic = getResources().openRawResourceFd(R.raw.bg);
			AudioPlayManager.getInstance().playBgSound(bgMusic.getFileDescriptor(),
					bgMusic.getStartOffset(), bgMusic.getLength(), true);
		} else {
			AudioPlayManager.getInstance().stopBgSound();
			if (bgMusic != null) {
				try {
					bgMusic.close();
					bgMusic = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized boolean isRunning() {
		return running;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts a thread only after setup has run (wheelMatrix set) and when none is recorded, so
		// reattaching after a detach restarts the animation.
		if (animThread == null && wheelMatrix != null) {
			animThread = new Thread(this);
			animThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animThread != null) {
			animThread.interrupt();
			animThread = null;
		}
	}

	public synchronized void setRunning(boolean run) {
		// Ignored while paused and a no-op when the state is unchanged, so repeated calls never
		// restart the music.
		if (!isPaused && running != run) {
			running = run;
			resetBgMusic();
		}
	}
}
