/*
 * Receives position replies from DLNA control requests: each response is logged and handed to an
 * UpdateProgressTask on the UI thread, while success and failure are only logged.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlResponseCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.PositionEvent;

class ControlCallbackListener implements ControlResponseCallback {
  ControlCallbackListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onResponse(ControlRequest request) {
    // The request must be a PositionEvent, or the cast throws ClassCastException.
    final PositionEvent info = (PositionEvent) request;
    Log.d("DLNA", "--receive-response--" + info.getPositionInfo().toString());
    // Views are touched only inside the posted task, which runs on the UI thread.
    activity.runOnUiThread(new UpdateProgressTask(this, info));
  }
  @Override
  public void onSuccess(ControlRequest request) {
    Log.d("DLNA", "--receive-success--" + ((PositionEvent) request).getPositionInfo().getElapsedPercent());
  }
  @Override
  public void onFailure(ControlRequest request) {
    Log.d("DLNA", "--fail-response--" + request);
  }
}
