/*
 * Logs the outcome of a DLNA stop request and changes no state, unlike StopThenPlayCallback, which
 * starts a new play after a stop succeeds.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

class StopCallbackLogger implements ControlCallback {
  StopCallbackLogger(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onFailure(ControlRequest request) {
    Log.e("DLNA", "stop fail");
  }
  @Override
  public void onSuccess(ControlRequest request) {
    Log.e("DLNA", "stop success");
  }
}
