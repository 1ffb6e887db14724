package com.bribeno.module.group.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/** Keeps the photo popup laid out to its container's height on each layout pass. */
class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final MiguTopicCommentActivity activity;
	private final RelativeLayout poplayout;

	PopupLayoutListener(MiguTopicCommentActivity activity, RelativeLayout poplayout) {
		this.activity = activity;
		this.poplayout = poplayout;
	}

	@Override
	public void onGlobalLayout() {
		// Runs on every layout pass of the tree. Before the container is measured, its height is
		// 0.
		activity.popupView.relayout(poplayout.getHeight());
	}
}
