/*
 * Bridges the play-list popup to the activity: an emptied list closes the player, and a change of
 * cycle mode refreshes the cycle label.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

class PlayControlListener implements TingPlayListPopup.PlayListPopupCallback {

    final MiguTingPlayAct activity;


    PlayControlListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayListEmpty() {
        activity.exitPlayer();
    }

    @Override
    public void onCycleModeChanged() {
        activity.updateCycleText();
    }
}
