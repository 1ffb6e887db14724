package com.dorvetra.anima;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shakes a view back and forth along one axis (0 = x, 1 = y) by the given amplitude.
 */
public class RockAnimation extends Animation {
	private final int direction;
	private final float amplitude;

	public RockAnimation(int direction, float amplitude) {
		this.direction = direction;
		this.amplitude = amplitude;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// One sine period per run: 0 at start and end, +amplitude a quarter in, -amplitude at
		// three quarters.
		float d = (float) (amplitude * Math.sin(interpolatedTime * 2 * Math.PI));
		// Any direction other than 0 moves along y.
		if (direction == 0)
			t.getMatrix().setTranslate(d, 0);
		else
			t.getMatrix().setTranslate(0, d);
	}
}
