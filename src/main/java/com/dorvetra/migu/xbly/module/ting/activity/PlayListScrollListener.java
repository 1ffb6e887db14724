package com.dorvetra.migu.xbly.module.ting.activity;

import android.widget.AbsListView;

/**
 * Keeps the popup's record of which rows of the play list are on screen.
 */
class PlayListScrollListener implements AbsListView.OnScrollListener {
    final TingPlayListPopup popup;

    PlayListScrollListener(TingPlayListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Called on every scroll; with an empty list lastIndex becomes -1.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        popup.firstVisible = firstVisibleItem;
        popup.visibleCount = visibleItemCount;
        popup.lastIndex = totalItemCount - 1;
    }
}
