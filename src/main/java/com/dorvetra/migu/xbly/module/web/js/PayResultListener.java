/*
 * Receives MiguPayManager's result for one request and keeps its callbackId; on success or failure
 * it posts SuccessCallbackTask or FailureCallbackTask to the UI thread of the web view's activity,
 * passing itself so the task can reach function and callbackId.
 */
package com.dorvetra.migu.xbly.module.web.js;

import com.dorvetra.migu.xbly.module.migu.callback.MiguPayManager;

class PayResultListener implements MiguPayManager.InitCallback {
    final BaseJsFunction function;
    final String callbackId;

    PayResultListener(BaseJsFunction function, String callbackId) {
        this.function = function;
        this.callbackId = callbackId;
    }

    @Override
    public void onSuccess() {
        function.webView.activity.runOnUiThread(new SuccessCallbackTask(this));
    }

    @Override
    public void onFailure() {
        function.webView.activity.runOnUiThread(new FailureCallbackTask(this));
    }
}
