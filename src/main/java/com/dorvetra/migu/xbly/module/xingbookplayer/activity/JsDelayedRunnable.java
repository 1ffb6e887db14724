/*
 * Hides the player's loading view. JsPlayRunnable posts it to run one second after restarting play
 * tracking.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

class JsDelayedRunnable implements Runnable {
    final JsPlayRunnable parent;

    JsDelayedRunnable(JsPlayRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {
        parent.jsObject.activity.hideLoading();

    }
}
