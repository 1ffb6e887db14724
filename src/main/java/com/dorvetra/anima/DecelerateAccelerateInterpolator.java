package com.dorvetra.anima;

import android.view.animation.Interpolator;

/**
 * Starts fast, slows down in the middle and speeds up again towards the end.
 */
public class DecelerateAccelerateInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// tan over -π/4..π/4: input 0 gives 0, 0.5 gives 0.5, 1 gives 1.
		return (float) (Math.tan((input * 2 - 1) / 4 * Math.PI) / 2.0 + 0.5);
	}
}
