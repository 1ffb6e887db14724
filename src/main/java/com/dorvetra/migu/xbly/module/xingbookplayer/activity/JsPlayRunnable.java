/*
 * Restarts play tracking by ending and then starting a play mark. It then posts JsDelayedRunnable
 * on progressLayout so the loading view is hidden 1000 ms later, on the UI thread.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class JsPlayRunnable implements Runnable {
    final DorvetraPlayerActivity.JsObject jsObject;

    JsPlayRunnable(DorvetraPlayerActivity.JsObject jsObject) {

        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        jsObject.activity.markPlayEnd();
        jsObject.activity.markPlayStart();
        jsObject.activity.progressLayout.postDelayed(new JsDelayedRunnable(this), 1000);
    }
}
