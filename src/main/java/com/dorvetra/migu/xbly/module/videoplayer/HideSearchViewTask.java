/*
 * Hides the scan layout and stops the refresh icon animation, holding the activity directly
 * instead of reaching it through a click listener.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

class HideSearchViewTask implements Runnable {
  HideSearchViewTask(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void run() {
    activity.scanLayout.setVisibility(View.GONE);
    activity.refreshIcon.clearAnimation();
  }
}
