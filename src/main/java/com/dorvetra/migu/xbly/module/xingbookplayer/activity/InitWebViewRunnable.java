/*
 * Runs loadWebContent and then stores the factory's web view in agentWeb, so agentWeb is assigned
 * only after loadWebContent returns.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class InitWebViewRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    InitWebViewRunnable(DorvetraPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadWebContent();
        this.activity.agentWeb = this.activity.webViewFactory.getWebView();
    }
}
