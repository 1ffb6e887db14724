package com.dorvetra.mine;

import com.dorvetra.park.fragment.LoadableView;
import com.dorvetra.park.ui.LoadingUI;

class LoadingRetryListener implements LoadingUI.Callback {
	private final HomeActivity activity;

	LoadingRetryListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		// Retry reloads only the page now shown; with no current page it does nothing.
		LoadableView view = activity.getCurrentFragment();
		if (view != null) {
			view.refresh();
		}
	}
}
