/*
 * Sends a permit string to the page's updatePermit JavaScript function by loading a javascript:
 * URL through the activity's webViewFactory, with the value wrapped in single quotes.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class UpdatePermitJsRunnable implements Runnable {
    final DorvetraPlayerActivity activity;
    final String permit;

    UpdatePermitJsRunnable(DorvetraPlayerActivity activity, String str) {
        this.activity = activity;
        this.permit = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.webViewFactory.loadUrl2("javascript:dorvetra.api.updatePermit('" + this.permit + "')");
    }
}
