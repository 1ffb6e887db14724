/*
 * Switches the screen to cast mode after a new video starts on the device: resets the local player
 * and progress, closes fullscreen and any open dialog, and sets the title from series name and
 * resource title.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

class PlayStartedUiTask implements Runnable {
  PlayStartedUiTask(PlayNewCallback callback) {
    this.outer = callback;
  }

  final PlayNewCallback outer;

  @Override
  public void run() {
    outer.outer.activity.mPlayerView.reset();
    outer.outer.activity.setPageState(1);
    outer.outer.activity.exitFullscreen();
    // The dialog may not exist yet, hence the null check.
    if (outer.outer.activity.dialog != null && outer.outer.activity.dialog.isShowing()) {
      outer.outer.activity.dialog.dismiss();
    }
    outer.outer.activity.resetProgress();
    outer.outer.activity.isCastPlaying = true;
    outer.outer.activity.mPlayerView.setTvPlayer(true);
    outer.outer.activity.mTvTitle.setText(outer.outer.activity.seriesName +
        " " + outer.outer.activity.currentResource.getTitle());
  }
}
