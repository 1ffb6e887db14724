package com.bribeno.module.group.activity;

import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading view's error loads the group list again. */
class GroupLoadingListener implements LoadingUI.Callback {
	private final MiguGroupListActivity activity;

	GroupLoadingListener(MiguGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		// Repeats the full load, since the group list always comes in one request.
		activity.loadData();
	}
}
