package com.dorvetra.migu.xbly;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;

/**
 * Once the listen tab's opening animation has played through, the tab switches to the looping
 * second listen animation.
 */
class HomeTabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final HomeActivity activity;

	HomeTabAnimationListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Acts only at the end of the opening animation and only if the listen tab is still
		// selected.
		if (animation.getAnimatedFraction() < 1f || activity.tabs.getSelectedIndex() != HomeActivity.TabType.LISTEN.ordinal()) {
			return;
		}
		// Takes scale and bounds from animation 2 so swapping in the loop keeps the icon size.
		LottieDrawable loop = activity.lottieAnimations.get(5);
		// Not loaded yet: the tab keeps the opening animation's last frame.
		if (loop.getComposition() == null) {
			return;
		}
		loop.setScale(activity.lottieAnimations.get(2).getScale());
		loop.setBounds(activity.lottieAnimations.get(2).getBounds());
		TextView textView = activity.tabs.mContentLayout.getTabAdapter().getViews().get(HomeActivity.TabType.LISTEN.ordinal()).getTextView();
		activity.setTextDrawable(textView, loop);
		loop.playAnimation();
	}
}
