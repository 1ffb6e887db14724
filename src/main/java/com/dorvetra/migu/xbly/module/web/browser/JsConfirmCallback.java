/*
 * Dialog listener that settles one pending JavaScript confirm, so the page's confirm() call
 * returns true through onFirst and false through onSecond.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.JsResult;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;

class JsConfirmCallback implements CustomDialogBuilder.TwoButtonListener {
    final BrowserChromeClient owner;
    final JsResult result;

    JsConfirmCallback(BrowserChromeClient browserChromeClient, JsResult jsResult) {
        owner = browserChromeClient;
        result = jsResult;
    }

    /**
     * Until one of these runs, the script that called confirm() stays blocked.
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
