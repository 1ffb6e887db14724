package com.dorvetra.cinema.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when the list is scrolled to its end.
 */
class SeriesScrollListener implements AbsListView.OnScrollListener {
	private XingVideoSeriesDetailActivity activity;

	SeriesScrollListener(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when scrolling stops with the last row visible; an empty list never loads.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
