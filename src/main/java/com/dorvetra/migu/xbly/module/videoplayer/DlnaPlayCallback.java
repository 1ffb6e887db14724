/*
 * Handles the reply to a cast play request. Success sets isCasting and queues
 * DlnaPlaySuccessRunnable on the UI thread to update the screen; failure clears isCasting and
 * sends empty message 165 to the activity's handler.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

/**
 * DLNA播放回调，处理播放成功和失败事件
 */
class DlnaPlayCallback implements ControlCallback {
    final VideoPlayActivity activity;

    DlnaPlayCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ControlRequest request) {
        activity.isCasting = true;
        activity.runOnUiThread(new DlnaPlaySuccessRunnable(this));
        Log.e("DLNA", "play success");
    }

    @Override
    public void onFailure(ControlRequest request) {
        Log.e("DLNA", "play fail");
        activity.isCasting = false;
        activity.handler.sendEmptyMessage(165);
    }
}
