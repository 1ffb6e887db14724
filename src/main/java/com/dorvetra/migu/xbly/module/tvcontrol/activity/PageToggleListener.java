/*
 * Handles the previous button. In end-of-book mode, it sends event "11", restores the page labels
 * and the playing layout, and clears paid. Otherwise it sends event "2" to the TV.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.view.View;

class PageToggleListener implements View.OnClickListener {
  final TvControlActivity activity;

  PageToggleListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.paid) {
      activity.tvPre.setText("上一页");
      activity.tvNext.setText("下一页");
      activity.sendTvEvent("11", 3);
      activity.rlPlayend.setVisibility(View.GONE);
      activity.rlPlaying.setVisibility(View.VISIBLE);
      activity.paid = false;
    } else {
      activity.sendTvEvent("2", 3);
    }
  }
}
