/*
 * Dialog listener that settles one pending JavaScript alert: the first button confirms its
 * JsResult and the second cancels it.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.JsResult;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class JsAlertCallback implements CustomDialogBuilder.TwoButtonListener {
    final BrowserChromeClient owner;
    final JsResult result;

    JsAlertCallback(BrowserChromeClient browserChromeClient, JsResult jsResult) {
        owner = browserChromeClient;
        result = jsResult;
    }

    /**
     * A JsResult is settled once; the page script stays blocked until one of these two runs.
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
