/*
 * Starts the first animation and plays the raw bg clip, with a listener that closes the dialog
 * when the clip ends.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.media.MediaPlayer;

import com.dorvetra.migu.R;

class StartSoundRunnable implements Runnable {
    final LikeOrNotDialog dialog;

    StartSoundRunnable(LikeOrNotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.frameAnimation.start();
        // MediaPlayer.create returns a player that is already prepared, so start follows directly.
        dialog.mediaPlayer = MediaPlayer.create(dialog.getContext(), R.raw.bg);
        dialog.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
        dialog.mediaPlayer.start();// 开始播放
    }
}
