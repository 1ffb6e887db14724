/*
 * Shows a collect result on the activity's collect label, choosing the collected or uncollected
 * string resource from the boolean.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.R;

class CollectStateListener implements VideoPlayActivity.CollectCallback {
  CollectStateListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onCollectResult(boolean collected) {
    // Only the label text changes; the boolean is not stored anywhere.
    if (collected) {
      activity.mIvCollect.setText(activity.getString(R.string.xb_collected));
    } else {
      activity.mIvCollect.setText(activity.getString(R.string.xb_uncollect));
    }
  }
}
