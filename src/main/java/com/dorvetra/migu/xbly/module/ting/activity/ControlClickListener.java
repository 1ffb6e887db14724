/*
 * Click listener that closes the player through activity.exitPlayer.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final MiguTingPlayAct activity;

    ControlClickListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPlayer();
    }
}
