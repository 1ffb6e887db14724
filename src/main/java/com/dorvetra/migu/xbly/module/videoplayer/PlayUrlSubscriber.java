/*
 * Observer that waits for the resume position emitted by ResumePositionSubscribe and then prepares
 * the player. It loads the cover image, sets the title, seeks, and starts the play URL captured at
 * construction. Completion and errors do nothing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import rx.Observer;

class PlayUrlSubscriber implements Observer {
    final VideoPlayActivity activity;
    final String playUrl;

    PlayUrlSubscriber(VideoPlayActivity activity, String playUrl) {
        this.activity = activity;
        this.playUrl = playUrl;
    }

    /**
     * displayPlayer reads the activity's lastPlayedIndex, which ResumePositionSubscribe sets
     * before emitting, rather than this value.
     */
    public void onNext(Object integer) {
        this.displayPlayer((Integer) integer);
    }

    public void onCompleted() {
    }

    public void onError(Throwable throwable) {
    }

    public void displayPlayer(Integer s) {
        ImageLoader.getInstance().displayImage(this.activity.currentResource.getCover(), this.activity.mPlayerView.coverView);
        this.activity.mTvTitle.setText(this.activity.seriesName + " " + this.activity.currentResource.getTitle());
        this.activity.mPlayerView.seekTo(this.activity.lastPlayedIndex);
        // With a URL that CommonUtils.isValid rejects, only an empty-address toast is shown:
        // nothing starts and no skip position is saved.
        if (!CommonUtils.isValid(this.playUrl)) {
            ToastUtil.showToast(this.activity, "播放地址为空");
        } else {
            this.activity.mPlayerView.setUrl(this.playUrl).start();
            // Once playback starts, the same index used for seekTo is stored through
            // saveSkipPosition.
            this.activity.saveSkipPosition(this.activity.lastPlayedIndex);
        }

    }
}
