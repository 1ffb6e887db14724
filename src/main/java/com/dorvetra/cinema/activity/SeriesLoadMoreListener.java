package com.dorvetra.cinema.activity;

import com.dorvetra.park.common.ui.LoadingMoreUI;

/**
 * The list footer's tap: loads the next page of episodes.
 */
class SeriesLoadMoreListener implements LoadingMoreUI.Callback {
	private XingVideoSeriesDetailActivity activity;

	SeriesLoadMoreListener(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadMore() {
		// The same entry as scrolling to the end: both call loadData.
		activity.loadData();
	}
}
