/*
 * Calls setEventListener in the page's JavaScript with the name eventListener, by loading a
 * javascript: URL through the activity's webViewFactory.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class SetEventListenerJsRunnable implements Runnable {
    final DorvetraPlayerActivity activity;

    SetEventListenerJsRunnable(DorvetraPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.webViewFactory.loadUrl2("javascript:dorvetra.api.setEventListener('eventListener')");
    }
}
