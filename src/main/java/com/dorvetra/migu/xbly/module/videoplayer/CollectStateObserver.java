/*
 * Once a skip position is emitted, refreshes the collect label and starts local playback of the
 * given URL at the activity's last played index; completion and errors are ignored.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.R;

import rx.Observer;

class CollectStateObserver implements Observer {
  CollectStateObserver(VideoPlayActivity activity, String playUrl) {
    this.activity = activity;
    this.playUrl = playUrl;
  }

  final VideoPlayActivity activity;

  final String playUrl;

  @Override
  public void onCompleted() {

  }
  @Override
  public void onError(Throwable e) {
  }

  @Override
  public void onNext(Object value) {
    updateCollectState((Integer) value);
  }
  /**
   * Reads currentResource's collect flag and activity.lastPlayedIndex rather than the emitted
   * value.
   */
  public void updateCollectState(Integer result) {
    if (activity.currentResource.isCollectFlag()) {
      activity.mIvCollect.setText(activity.getString(R.string.xb_collected));
    } else {
      activity.mIvCollect.setText(activity.getString(R.string.xb_uncollect));
    }

    activity.mPlayerView.seekTo(activity.lastPlayedIndex);
    // The seek is set before the URL so playback starts from the stored index, and that same index
    // is then saved back.
    activity.mPlayerView.setUrl(playUrl).start();
    activity.saveSkipPosition(activity.lastPlayedIndex);
  }
}
