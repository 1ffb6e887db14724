package com.dorvetra.migu.xbly;

import com.airbnb.lottie.LottieDrawable;

/**
 * When the animation of the selected tab has loaded, it is put on that tab.
 */
class HomeTabSelectListener implements HomeActivity.LottieLoadListener {
	final HomeActivity activity;

	HomeTabSelectListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLottieLoaded(LottieDrawable animation, int index) {
		// A load for any tab other than the selected one changes nothing.
		if (index == activity.tabs.getSelectedIndex()) {
			activity.updateSelectedLottie();
		}
	}
}
