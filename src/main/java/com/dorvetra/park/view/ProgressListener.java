package com.dorvetra.park.view;

import android.view.animation.Animation;

/**
 * 进度条冲到100后停在请求的进度上
 */
class ProgressListener implements Animation.AnimationListener {
	private final AniProgressBar bar;
	private final int percent;

	ProgressListener(AniProgressBar bar, int percent) {
		this.bar = bar;
		this.percent = percent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the animation ends, so the bar settles on the requested percent, e.g. 40 after
		// running to 100.
		bar.setPercent(percent);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
