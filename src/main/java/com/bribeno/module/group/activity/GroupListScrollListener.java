package com.bribeno.module.group.activity;

import android.widget.AbsListView;

/** The group list arrives whole in one request, so scrolling to its end loads nothing more. */
class GroupListScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Nothing is kept from the activity, since neither callback acts on a scroll.
	 */
	GroupListScrollListener(MiguGroupListActivity activity) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
