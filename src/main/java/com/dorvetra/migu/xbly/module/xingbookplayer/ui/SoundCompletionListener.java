/*
 * Closes the dialog when the sound clip ends: it releases the finished player, stops the current
 * animation, sets the still recommend_speak2 image, asks the activity to show its main layout,
 * then dismisses the dialog.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.media.MediaPlayer;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraControlActivity;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final StartSoundRunnable runnable;

    SoundCompletionListener(StartSoundRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        runnable.dialog.frameAnimation.stop();
        runnable.dialog.mIvXingbao.setBackgroundResource(R.drawable.recommend_speak2);
        ((DorvetraControlActivity)runnable.dialog.context).showMainLayout();
        runnable.dialog.dismissAndRelease();
    }
}
