/*
 * Starts whichever animation the dialog holds when this runs, which is the speaking one stored
 * just before posting.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

class StartAnimationRunnable implements Runnable {
    final ShowSpeakRunnable runnable;

    StartAnimationRunnable(ShowSpeakRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.dialog.frameAnimation.start();
    }
}
