/*
 * Runnable that reports success for a pay result listener by dispatching "1" under that listener's
 * callback id.
 */
package com.dorvetra.migu.xbly.module.web.js;

class SuccessCallbackTask implements Runnable{
    final PayResultListener listener;

    SuccessCallbackTask(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.function.webView.dispatchEvent(listener.callbackId, "1");
    }
}
