/*
 * Starts a device search on click, showing the scan indicator and asking the activity to refresh
 * devices.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

class DlnaSearchClickListener implements View.OnClickListener {
  DlnaSearchClickListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onClick(View view) {
    activity.refreshText.setText("正在搜索投屏设备...");
    activity.scanLayout.setVisibility(View.VISIBLE);

    activity.refreshIcon.startAnimation(activity.refreshAnim);
    activity.refreshDevices();

    // The indicator is hidden after a fixed 3000 ms, whatever the search finds.
    activity.handler.postDelayed(new DelayedHideSearchTask(this), 3000);
  }
}
