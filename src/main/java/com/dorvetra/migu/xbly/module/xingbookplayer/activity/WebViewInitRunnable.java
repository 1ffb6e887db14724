/*
 * Loads the web content and then creates agentWeb from webViewFactory. The buy-status observers
 * skip their page update while agentWeb is still null.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

/**
 * 初始化WebView
 */
class WebViewInitRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    WebViewInitRunnable(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void run() {
        activity.loadWebContent();
        activity.agentWeb = activity.webViewFactory.create();
    }
}
