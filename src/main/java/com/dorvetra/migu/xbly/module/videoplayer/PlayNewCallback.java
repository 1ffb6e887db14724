/*
 * Handles the reply to the play request sent after a stop has succeeded: failure clears isCasting
 * and sends message 165 to the activity handler, while success sets isCasting and posts
 * PlayStartedUiTask to update the screen.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;

class PlayNewCallback implements ControlCallback {
  PlayNewCallback(StopThenPlayCallback callback) {
    this.outer = callback;
  }

  final StopThenPlayCallback outer;

  @Override
  public void onFailure(ControlRequest request) {
    Log.e("DLNA", "play new fail");
    outer.activity.isCasting = false;
    outer.activity.handler.sendEmptyMessage(165);
  }

  @Override
  public void onSuccess(ControlRequest request) {
    Log.e("DLNA", "play new  success");
    outer.activity.isCasting = true;
    // Flags are set on the calling thread, while view changes go through runOnUiThread.
    outer.activity.runOnUiThread(new PlayStartedUiTask(this));
    // Follows the device's transport state after every successful play.
    DlnaManager.getInstance().bind(outer.activity.mContext);
  }
}
