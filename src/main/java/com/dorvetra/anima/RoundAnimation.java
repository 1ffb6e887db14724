package com.dorvetra.anima;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view once round a circle: the first point is the centre, the second the start on the
 * circle.
 */
public class RoundAnimation extends Animation {
	private final Point[] points;

	public RoundAnimation(Point[] points) {
		this.points = points;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Fewer than two points leave the view where it is.
		if (points.length < 2)
			return;
		float cx = points[0].x, cy = points[0].y;
		double r = Math.hypot(points[1].x - cx, points[1].y - cy);
		// Starting from the second point's own angle makes the offset 0 at time 0 and again at
		// time 1.
		double a0 = Math.atan2(points[1].y - cy, points[1].x - cx);
		double a = a0 + interpolatedTime * 2 * Math.PI;
		// The offset is from the second point, where the view starts.
		t.getMatrix().setTranslate((float) (cx + r * Math.cos(a) - points[1].x),
				(float) (cy + r * Math.sin(a) - points[1].y));
	}
}
