/*
 * Starts the page player by loading, through webViewFactory, the javascript: URL that calls
 * dorvetra.api.play. PauseWebRunnable does the reverse.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

/**
 * 包装页面播放调用
 */
class PlayWebRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    PlayWebRunnable(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void run() {
        activity.webViewFactory.loadUrl2("javascript:dorvetra.api.play()");
    }
}
