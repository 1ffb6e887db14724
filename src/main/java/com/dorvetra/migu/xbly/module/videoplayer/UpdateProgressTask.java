/*
 * Mirrors the device's playback position on the activity's seek bar and time labels, and calls
 * onPayCheck whenever the played time is at least 31000 ms.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.PositionEvent;
import com.dorvetra.migu.xbly.utils.LogUtil;

class UpdateProgressTask implements Runnable {
  UpdateProgressTask(ControlCallbackListener listener, PositionEvent event) {
    this.outer = listener;
    this.info = event;
  }

  final ControlCallbackListener outer;

  final PositionEvent info;

  @Override
  public void run() {
    // Scales the percent by ten, e.g. 45 gives 450.
    outer.activity.mPlayerSeek.setProgress(info.getPositionInfo().getElapsedPercent() * 1000 / 100);
    outer.activity.mTvCurTime.setText("0" + info.getPositionInfo().getRelTime());
    outer.activity.mTvEndTime.setText("0" + info.getPositionInfo().getTrackDuration());

    String[] relTimes = info.getPositionInfo().getRelTime().split(":");
    // Uses the minute and second fields of the relative time, e.g. 00:01:05 gives 60*1*1000 +
    // 5*1000 = 65000 ms.
    outer.activity.lastSeekPos = 60 * Integer.parseInt(relTimes[1]) * 1000 + Integer.parseInt(relTimes[2]) * 1000;

    LogUtil.info("devtest", "------pos-------" + outer.activity.lastSeekPos);
    if (outer.activity.lastSeekPos >= 31000) {

      outer.activity.onPayCheck();
    } else if (outer.activity.lastSeekPos < 29000) {
    }
  }
}
