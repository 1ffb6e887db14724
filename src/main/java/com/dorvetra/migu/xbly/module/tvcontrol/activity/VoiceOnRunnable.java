/*
 * Shows picture-book voice as on and selects the voice button; RxEventHandler runs it on the UI
 * thread for message "6".
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

class VoiceOnRunnable implements Runnable {
  final RxEventHandler parent;

  VoiceOnRunnable(final RxEventHandler parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.tvVoice.setText("绘本声音：开");
    parent.activity.voiceButton.setSelected(true);
  }
}
