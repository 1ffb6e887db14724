/*
 * Runnable that, when run, sends the stored value to the owning function's web view by dispatching
 * it under the stored callback id.
 */
package com.dorvetra.migu.xbly.module.web.js;

class EvaluateJsTask implements Runnable {
    final BaseJsFunction function;
    final String callbackId;
    final String value;

    EvaluateJsTask(BaseJsFunction function, String callbackId, String value) {
        this.function = function;
        this.callbackId = callbackId;
        this.value = value;
    }

    @Override
    public void run() {
        function.webView.dispatchEvent(callbackId, value);
    }
}
