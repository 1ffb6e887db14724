/*
 * Settles one pending X5 JavaScript alert from a two-button dialog: onFirst confirms the JsResult,
 * onSecond cancels it.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class X5JsAlertCallback implements CustomDialogBuilder.TwoButtonListener {
    final X5ChromeClient owner;
    final JsResult result;

    X5JsAlertCallback(X5ChromeClient x5ChromeClient, JsResult jsResult) {
        owner = x5ChromeClient;
        result = jsResult;
    }

    /**
     * One of the two must run, or the page script that raised the alert stays blocked.
     */
    @Override // com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder.TwoButtonListener
    public void onFirst() {
        result.confirm();
    }

    @Override // com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder.TwoButtonListener
    public void onSecond() {
        result.cancel();
    }
}
