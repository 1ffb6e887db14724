/*
 * Mirrors music service state onto the playing widget. It shows the widget on start and hides it
 * on pause and stop. It also applies margins received in a layout change.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.widget.FrameLayout;

import com.dorvetra.migu.xbly.module.ting.receiver.MusicServiceStateReceiver;

class PlayingUiServiceStateListener implements MusicServiceStateReceiver.MusicServiceStateListener {
    final PlayingUI playingUi;

    PlayingUiServiceStateListener(PlayingUI playingUi) {
        this.playingUi = playingUi;
    }

    @Override
    public void onStop() {
        playingUi.setShown(false);
        // Only stopping resets the static saved margins to zero; pausing keeps them.
        PlayingUI.savedLeftMargin = 0;
        PlayingUI.savedBottomMargin = 0;
    }

    @Override
    public void onLayoutParamsChanged(int left, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)playingUi.getLayoutParams();
        lp.leftMargin = left;
        lp.bottomMargin = bottom;
        // Setting the params again makes the view lay out with the new margins.
        playingUi.setLayoutParams(lp);
    }

    @Override
    public void onStart() {
        playingUi.setShown(true);
    }

    @Override
    public void onPause() {
        playingUi.setShown(false);
    }
}
