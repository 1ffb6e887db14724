/*
 * Circular seek bar listener that seeks the playing track when the user lets go of the bar;
 * progress changes during a drag are ignored.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.media.MediaPlayer;

import com.dorvetra.migu.xbly.module.ting.play.MusicService;

class SeekBarListener implements CircularSeekBar.OnCircularSeekBarChangeListener {

    final MiguTingPlayAct activity;


    SeekBarListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        if (MusicService.instance != null) {
            MediaPlayer mediaPlayer = MusicService.instance.getMediaPlayer();
            if (mediaPlayer != null) {
                // The progress is passed to seekTo as milliseconds and used only if it does not
                // exceed the duration: with a duration of 180000 a progress of 200000 is ignored.
                int seek = (int) seekBar.getProgress();
                int duration = mediaPlayer.getDuration();
                if (duration >= seek) {
                    MusicService.instance.getMediaPlayer().seekTo(seek);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {

    }
}
