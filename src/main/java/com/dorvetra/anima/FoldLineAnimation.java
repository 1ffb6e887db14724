package com.dorvetra.anima;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along the straight segments through the given points, at even speed over the
 * whole length; the offset is taken from the first point.
 */
public class FoldLineAnimation extends Animation {
	/**
	 * Kept by reference, but lengths and total are fixed here, so moving a point afterwards
	 * desyncs them.
	 */
	private final Point[] points;
	private final float[] lengths;
	private float total;

	public FoldLineAnimation(Point[] points) {
		this.points = points;
		// Max keeps an empty or single-point array from giving a negative size: no segments, total
		// 0.
		lengths = new float[Math.max(points.length - 1, 0)];
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = (float) Math.hypot(points[i + 1].x - points[i].x, points[i + 1].y - points[i].y);
			total += lengths[i];
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (points.length == 0)
			return;
		float dx = 0, dy = 0;
		float left = interpolatedTime * total;
		for (int i = 0; i < lengths.length; i++) {
			// The last segment takes any remainder, so rounding past total still ends on the last
			// point.
			if (left <= lengths[i] || i == lengths.length - 1) {
				// A zero-length segment jumps to its end point instead of dividing by zero.
				float f = lengths[i] == 0 ? 1 : Math.min(left / lengths[i], 1);
				// Offsets are from the first point, where the view rests untransformed.
				dx = points[i].x + (points[i + 1].x - points[i].x) * f - points[0].x;
				dy = points[i].y + (points[i + 1].y - points[i].y) * f - points[0].y;
				break;
			}
			left -= lengths[i];
		}
		t.getMatrix().setTranslate(dx, dy);
	}
}
