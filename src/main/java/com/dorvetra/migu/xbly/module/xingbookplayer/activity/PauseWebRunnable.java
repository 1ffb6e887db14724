/*
 * Pauses the page player by loading, through the activity's webViewFactory, the javascript: URL
 * that calls dorvetra.api.pause.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class PauseWebRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    PauseWebRunnable(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void run() {
        activity.webViewFactory.loadUrl2("javascript:dorvetra.api.pause()");
    }
}
