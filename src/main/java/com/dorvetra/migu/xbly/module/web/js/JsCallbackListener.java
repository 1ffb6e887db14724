/*
 * Bridges a two-button dialog to the page: the first button dispatches "1" and the second
 * dispatches "0" under the stored callback id, both through the function's web view.
 */
package com.dorvetra.migu.xbly.module.web.js;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class JsCallbackListener implements CustomDialogBuilder.TwoButtonListener{
    final BaseJsFunction function;
    final String callbackId;

    JsCallbackListener(BaseJsFunction function, String callbackId) {
        this.function = function;
        this.callbackId = callbackId;
    }

    @Override
    public void onFirst() {
        function.webView.dispatchEvent(callbackId, "1");
    }

    @Override
    public void onSecond() {
        function.webView.dispatchEvent(callbackId, "0");
    }
}
