/*
 * Ends the device-search indicator by hiding the scan layout and stopping the refresh icon
 * animation; DlnaSearchClickListener posts it 3000 ms after a search starts.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

class DelayedHideSearchTask implements Runnable {
  DelayedHideSearchTask(DlnaSearchClickListener listener) {
    this.clickListener = listener;
  }

  final DlnaSearchClickListener clickListener;

  @Override
  public void run() {
    clickListener.activity.scanLayout.setVisibility(View.GONE);
    clickListener.activity.refreshIcon.clearAnimation();
  }
}
