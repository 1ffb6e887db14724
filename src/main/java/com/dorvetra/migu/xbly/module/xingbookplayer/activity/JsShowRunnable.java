/*
 * Runs the player activity's payment check when the JavaScript bridge posts it, and does nothing
 * else.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class JsShowRunnable implements Runnable {
    final DorvetraPlayerActivity.JsObject jsObject;

    JsShowRunnable(DorvetraPlayerActivity.JsObject jsObject) {

        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        jsObject.activity.checkPayment();
    }
}
