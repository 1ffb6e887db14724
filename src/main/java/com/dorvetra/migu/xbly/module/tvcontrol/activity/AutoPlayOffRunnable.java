/*
 * Sets the auto-play label to off and deselects the play button; RxEventHandler runs it on the UI
 * thread.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

class AutoPlayOffRunnable implements Runnable {
  final RxEventHandler parent;

  AutoPlayOffRunnable(final RxEventHandler parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.tvAutoplay.setText("自动播放：关");
    parent.activity.playButton.setSelected(false);
  }
}
