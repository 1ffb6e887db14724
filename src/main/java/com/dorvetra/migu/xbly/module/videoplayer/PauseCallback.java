/*
 * Handles the reply to a DLNA pause: success marks casting as paused, deselects the play button
 * and moves the controller to state 2, while failure only logs and leaves every flag as it was.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.callback.ControlCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.ControlRequest;

class PauseCallback implements ControlCallback {
  PauseCallback(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onFailure(ControlRequest request) {
    Log.e("DLNA", "pause fail");
  }

  @Override
  public void onSuccess(ControlRequest request) {
    Log.e("DLNA", "pause success");
    activity.isCastPlaying = false;
    activity.mIvPlay.setSelected(false);
    activity.dlnaController.setCurrentState(2);
  }
}
