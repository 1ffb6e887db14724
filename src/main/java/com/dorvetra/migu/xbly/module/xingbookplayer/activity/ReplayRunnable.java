/*
 * Background task that tells the loaded web player to replay by evaluating its JavaScript replay
 * function.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class ReplayRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    ReplayRunnable(DorvetraPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webViewFactory.loadUrl2("javascript:dorvetra.api.replay()");
    }
}
