/*
 * Forwards list scroll state to the player view. A nonzero state signals scroll start and 0
 * signals scroll end, and setIsSliding receives the raw state in both cases.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.widget.AbsListView;

import com.dorvetra.migu.xbly.utils.LogUtil;

class VideoListScrollListener implements AbsListView.OnScrollListener {
    final VideoPlayActivity activity;

    VideoListScrollListener(VideoPlayActivity activity) {
        this.activity = activity;
        this.scrolling = false;
    }

    boolean scrolling;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        LogUtil.debug("scrolltest", "---onScrollStateChanged-------" + scrollState);
        // 0 is AbsListView.SCROLL_STATE_IDLE; touch scrolling and flinging are the nonzero states.
        if (scrollState != 0) {
            this.activity.mPlayerView.setIsSliding(scrollState);
            this.activity.mPlayerView.onListScrollStart();
        } else {
            this.activity.mPlayerView.setIsSliding(scrollState);
            this.activity.mPlayerView.onListScrollEnd();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
