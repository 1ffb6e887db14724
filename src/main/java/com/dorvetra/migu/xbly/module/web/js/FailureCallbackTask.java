/*
 * Runnable that reports failure for a pay result listener by dispatching "0" under that listener's
 * callback id.
 */
package com.dorvetra.migu.xbly.module.web.js;

class FailureCallbackTask implements Runnable{
    final PayResultListener listener;

    FailureCallbackTask(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.function.webView.dispatchEvent(listener.callbackId, "0");
    }
}
