/*
 * Shows auto play as on and selects the play button; RxEventHandler runs it on the UI thread for
 * message "8".
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

class AutoPlayOnRunnable implements Runnable {
  final RxEventHandler parent;

  AutoPlayOnRunnable(final RxEventHandler parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.tvAutoplay.setText("自动播放：开");
    parent.activity.playButton.setSelected(true);
  }
}
