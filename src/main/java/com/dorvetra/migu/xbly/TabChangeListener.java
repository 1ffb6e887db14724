package com.dorvetra.migu.xbly;

import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * A selected tab shows its fragment and plays its tab animation; the tab left keeps its icon at
 * normal size.
 */
class TabChangeListener implements QMUITabSegment.OnTabSelectedListener {
	final HomeActivity activity;

	TabChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		activity.currentTab = index;
		activity.switchFragment(index);
		activity.updateSelectedLottie();
		// The first selection only switches the content; the bounce plays from the next selection
		// on.
		if (activity.firstSelection) {
			activity.firstSelection = false;
		} else {
			activity.tabAnimator.animateToTab(index);
		}
	}

	@Override
	public void onTabUnselected(int index) {
		// Puts the left tab's icon back to normal size, so a bounce cut short does not leave it
		// scaled.
		activity.resetTabIconScale(index);
	}

	@Override
	public void onTabReselected(int index) {
	}

	@Override
	public void onDoubleTap(int index) {
	}
}
