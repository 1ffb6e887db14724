/*
 * Calls markPlayStart on the player activity without a preceding markPlayEnd, unlike
 * JsPlayRunnable.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class JsRefreshRunnable implements Runnable {
    final DorvetraPlayerActivity.JsObject jsObject;

    JsRefreshRunnable(DorvetraPlayerActivity.JsObject jsObject) {

        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        jsObject.activity.markPlayStart();
    }
}
