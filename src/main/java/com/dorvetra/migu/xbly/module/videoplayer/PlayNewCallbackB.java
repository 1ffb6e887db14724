/*
 * Handles a play request's reply like PlayNewCallback but holds the activity directly and posts
 * PlaybackStartRunnable on success; failure clears isCasting and sends message 165 to the activity
 * handler.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;

class PlayNewCallbackB implements ControlCallback {
  PlayNewCallbackB(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onFailure(ControlRequest request) {
    Log.e("DLNA", "play new fail");
    activity.isCasting = false;
    // The failed request object is not read; only the flag and the handler message change.
    activity.handler.sendEmptyMessage(165);
  }

  @Override
  public void onSuccess(ControlRequest request) {
    Log.e("DLNA", "play new  success");
    activity.isCasting = true;
    activity.runOnUiThread(new PlaybackStartRunnable(this));
    // Follows the device's transport state after each successful play.
    DlnaManager.getInstance().bind(activity.mContext);
  }
}
