/*
 * Handles the reply to a cast seek sent by SeekBarListener; a failure is only logged.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

/**
 * DLNA快进回调，处理快进成功和失败事件
 */
class DlnaSeekCallback implements ControlCallback {
    final SeekBarListener seekListener;

    DlnaSeekCallback(SeekBarListener seekListener) {
        this.seekListener = seekListener;
    }

    @Override
    public void onSuccess(ControlRequest request) {
        Log.e("DLNA", "seek success");
        // SeekBarListener keeps isPrepared true while the user drags, so a success arriving
        // mid-drag leaves the thumb alone; otherwise the bar is set to the saved seekProgress.
        if (!seekListener.activity.isPrepared) {
            seekListener.activity.mPlayerSeek.setProgress(seekListener.activity.seekProgress);
        }
    }

    @Override
    public void onFailure(ControlRequest request) {
        Log.e("DLNA", "seek fail");
    }
}
