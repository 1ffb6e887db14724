package com.dorvetra.migu.xbly;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Scales the animated tab's icon through the bounce keyframes as the animator runs from 0 to 1.
 */
class TabIconScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final HomeActivity.TabAnimator animator;

	TabIconScaleListener(HomeActivity.TabAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float[] scales = ((HomeActivity) animator.tabView.getContext()).bounceScales;
		// Maps 0..1 onto the keyframes; at least two are needed.
		float position = (Float) animation.getAnimatedValue() * (scales.length - 1);
		// Clamped so index + 1 stays in range. With 5 keyframes: 0.6 gives position 2.4, scale s2
		// + 0.4 × (s3 − s2); 1.0 gives index 3 and exactly s4.
		int index = Math.min((int) position, scales.length - 2);
		float scale = scales[index] + (scales[index + 1] - scales[index]) * (position - index);
		TextView textView = animator.tabView.getTextView();
		textView.setScaleX(scale);
		textView.setScaleY(scale);
	}
}
