/*
 * Chains casting steps: once the device confirms a stop, it sends playNew with the current
 * resource's URL and title, handing the reply to PlayNewCallback.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

class StopThenPlayCallback implements ControlCallback {
  StopThenPlayCallback(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onFailure(ControlRequest request) {
    // A failed stop only logs, so no play request is sent.
    Log.e("DLNA", "stop fail");
  }
  @Override
  public void onSuccess(ControlRequest request) {
    Log.e("DLNA", "stop success");
    activity.dlnaController.playNew(activity.currentResource.getPlayUrl(), new PlayNewCallback(this), activity
        .currentResource.getTitle());
  }
}
