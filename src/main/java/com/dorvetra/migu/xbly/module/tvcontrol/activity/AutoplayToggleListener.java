/*
 * Reacts to the autoplay switch by updating the activity's autoplay label and the play button's
 * selected state, then sending TV event "8" when the switch turns on or "9" when it turns off.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.widget.CompoundButton;

class AutoplayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TvControlActivity activity;
    AutoplayToggleListener(TvControlActivity a){ this.activity=a; }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            activity.tvAutoplay.setText("自动播放：开");
            // The play button's selected state mirrors the switch.
            activity.playButton.setSelected(true);
            activity.sendTvEvent("8",3);
        } else{
            activity.tvAutoplay.setText("自动播放：关");
            activity.playButton.setSelected(false);
            activity.sendTvEvent("9",3);
        }
    }
}
