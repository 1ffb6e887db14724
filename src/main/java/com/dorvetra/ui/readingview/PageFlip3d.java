package com.dorvetra.ui.readingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * The 3D page turn: over the reading view it draws the leaving page turning away round the
 * edge it is flipped to (calcCornerFD: 0 forward, 1 back) and the coming page behind it.
 */
public class PageFlip3d {
	private final ViewGroup parent;
	private final int width;
	private final int height;
	private Bitmap current;
	private Bitmap next;
	private boolean forward = true;
	private long start;
	private int duration;
	private FlipView view;

	public PageFlip3d(ViewGroup parent, int width, int height) {
		this.parent = parent;
		this.width = width;
		this.height = height;
	}

	public void calcCornerFD(int flipDirection) {
		// Any value other than 0 counts as back.
		forward = flipDirection == 0;
	}

	public void resetBitmaps(Bitmap current, Bitmap next) {
		this.current = current;
		this.next = next;
	}

	public void abortAnimation() {
		if (view != null) {
			parent.removeView(view);
			view = null;
		}
	}

	public void startAnimation(int duration) {
		this.duration = duration;
		// Progress is the time since this point divided by duration, capped at 1.
		start = SystemClock.uptimeMillis();
		view = new FlipView(parent.getContext());
		parent.addView(view);
		view.layout(0, 0, width, height);
		view.invalidate();
	}

	public void flipBitmapRecycle() {
		// The view is removed before the bitmaps are recycled; onDraw also skips recycled bitmaps.
		abortAnimation();
		if (current != null && !current.isRecycled())
			current.recycle();
		if (next != null && !next.isRecycled())
			next.recycle();
		current = null;
		next = null;
	}

	private class FlipView extends View {
		private final Camera camera = new Camera();
		private final Matrix matrix = new Matrix();

		FlipView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// With duration 400, at 100 ms f = 0.25 and the page has turned 22.5°.
			float f = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
			if (next != null && !next.isRecycled())
				canvas.drawBitmap(next, null, new android.graphics.Rect(0, 0, width, height), null);
			if (current != null && !current.isRecycled() && f < 1f) {
				// Forward turns round the left edge, back round the right edge.
				float pivot = forward ? 0 : width;
				camera.save();
				camera.rotateY((forward ? -90 : 90) * f);
				camera.getMatrix(matrix);
				camera.restore();
				// These translations move the rotation's pivot from the origin to that edge, at
				// half height.
				matrix.preTranslate(-pivot, -height / 2f);
				matrix.postTranslate(pivot, height / 2f);
				canvas.save();
				canvas.concat(matrix);
				canvas.drawBitmap(current, null, new android.graphics.Rect(0, 0, width, height), null);
				canvas.restore();
			}
			// Redraws each frame until f reaches 1. The last frame shows only the next page, and
			// the view stays until abortAnimation.
			if (f < 1f)
				postInvalidateOnAnimation();
		}
	}
}
