/*
 * Pauses the activity's video view when a dialog is shown, but only if the listener was built with
 * pauseIfPlaying set and the view is playing at that moment.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.content.DialogInterface;

/**
 * 弹窗显示监听器
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    final VideoPlayActivity activity;
    final boolean pauseIfPlaying;

    DialogShowListener(VideoPlayActivity activity, boolean pauseIfPlaying) {
        this.activity = activity;
        this.pauseIfPlaying = pauseIfPlaying;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (pauseIfPlaying && activity.mVideoView.isPlaying()) {
            activity.mVideoView.pause();
        }
    }
}
