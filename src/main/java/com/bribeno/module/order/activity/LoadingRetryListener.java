package com.bribeno.module.order.activity;

import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading view's error loads the orders again. */
class LoadingRetryListener implements LoadingUI.Callback {
	private final MyorderActivity activity;

	LoadingRetryListener(MyorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		// A retry goes through the activity's refresh rather than repeating a request here.
		activity.refresh();
	}
}
