/*
 * Reacts to the content list adapter. Picking an item makes it the current resource, highlights it
 * in the list, then either restarts local playback through page state 0 or stamps it and resets
 * casting; reaching the list end loads the next page unless isLastPage is set.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.videoplayer.adapter.ContentAdapter;

/**
 * 内容项事件监听器，处理播放和加载更多事件
 */
class VideoPlayContentListener implements ContentAdapter.ContentListener {
    final VideoPlayActivity activity;

    VideoPlayContentListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPlay(ResourceDetailBean bean) {
        // Saves the outgoing resource's position before currentResource is replaced; skipped while
        // casting.
        if (!activity.isCasting) {
            activity.savePlayPosition();
        }
        activity.currentResource = bean;
        // Any exception from the id check, such as a null id, is swallowed and lastPlayedId is
        // kept.
        try {
            if (!activity.currentResource.getId().equals(activity.lastPlayedId)) {
                activity.lastPlayedId = "";
            }
        } catch (Exception e) {
        }
        activity.currentPlayUrl = bean.getPlayUrl();
        int position = activity.contentList.indexOf(activity.currentResource);
        // indexOf uses equals; an item not found in contentList leaves the highlight unchanged.
        if (position != -1) {
            activity.contentAdapter.setPlayingPosition(position);
            activity.contentAdapter.notifyDataSetChanged();
        }
        if (!activity.isCasting) {
            activity.setPageState(0);
        } else {
            activity.currentResource.setDate(System.currentTimeMillis());
            activity.resetCasting();
        }
    }

    @Override
    public void onLoadMore() {
        if (!activity.isLastPage) {
            activity.loadSeries(true);
        }
    }
}
