/*
 * Runs once the first animation's total time has passed: it swaps in the recommend_speak
 * animation, stores it as the dialog's current one and posts its start.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.graphics.drawable.AnimationDrawable;

import com.dorvetra.migu.R;

class ShowSpeakRunnable implements Runnable {
    final LikeOrNotDialog dialog;

    ShowSpeakRunnable(LikeOrNotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.mIvXingbao.setBackgroundResource(R.drawable.recommend_speak);
        dialog.frameAnimation = (AnimationDrawable) dialog.mIvXingbao.getBackground();
        dialog.mIvXingbao.post(new StartAnimationRunnable(this));
    }
}
