package com.dorvetra.cinema.activity;

import com.dorvetra.park.ui.LoadingUI;

/**
 * A tap on the failed-loading view loads the series again.
 */
class SeriesRetryListener implements LoadingUI.Callback {
	private XingVideoSeriesDetailActivity activity;

	SeriesRetryListener(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		// page goes back to 1 before the series loads again.
		activity.page = 1;
		activity.loadPage(150);
	}
}
