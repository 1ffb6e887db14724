package com.dorvetra.anima;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along the Bezier curve whose control points are given; the offset is taken from
 * the first point.
 */
public class BezierAnimation extends Animation {
	private final Point[] points;

	public BezierAnimation(Point[] points) {
		// The array is not copied and is read on every frame, so changing it reshapes the path
		// mid-animation.
		this.points = points;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int n = points.length;
		// With no points, no transform is applied.
		if (n == 0)
			return;
		float[] xs = new float[n];
		float[] ys = new float[n];
		// Each frame works on copies so the control points stay unchanged.
		for (int i = 0; i < n; i++) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}
		// de Casteljau
		for (int k = n - 1; k > 0; k--) {
			for (int i = 0; i < k; i++) {
				xs[i] += (xs[i + 1] - xs[i]) * interpolatedTime;
				ys[i] += (ys[i + 1] - ys[i]) * interpolatedTime;
			}
		}
		// The move is relative to the first point. t=0 gives (0,0), and the example above moves
		// the view by (75,25).
		t.getMatrix().setTranslate(xs[0] - points[0].x, ys[0] - points[0].y);
	}
}
