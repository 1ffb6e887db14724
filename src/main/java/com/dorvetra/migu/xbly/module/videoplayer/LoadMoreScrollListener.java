package com.dorvetra.migu.xbly.module.videoplayer;

import android.widget.AbsListView;

/**
 * Loads the next page of the series when the list comes to rest on its last row.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final VideoPlayActivity activity;

    LoadMoreScrollListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, not on every scroll frame; each stop on the last row
        // asks for another page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.contentListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
