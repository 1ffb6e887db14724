/*
 * Reacts to the voice toggle by updating the voice label and selection to match. It then sends "6"
 * to the TV when checked and "7" when unchecked, the same codes RxEventHandler receives back from
 * the TV.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.widget.CompoundButton;

class VoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
  final TvControlActivity activity;

  VoiceCheckListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      activity.tvVoice.setText("绘本声音：开");
      activity.voiceButton.setSelected(true);
      activity.sendTvEvent("6", 3);
    } else {
      activity.tvVoice.setText("绘本声音：关");
      activity.voiceButton.setSelected(false);
      activity.sendTvEvent("7", 3);
    }
  }
}
