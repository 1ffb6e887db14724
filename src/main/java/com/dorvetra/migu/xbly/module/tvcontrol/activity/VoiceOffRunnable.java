/*
 * Shows picture-book voice as off and deselects the voice button; RxEventHandler runs it on the UI
 * thread for message "7".
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

class VoiceOffRunnable implements Runnable {
  final RxEventHandler parent;

  VoiceOffRunnable(final RxEventHandler parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.tvVoice.setText("绘本声音：关");
    parent.activity.voiceButton.setSelected(false);
  }
}
