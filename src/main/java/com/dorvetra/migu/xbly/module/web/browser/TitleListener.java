/*
 * Forwards page titles reported by the platform AgentWeb chrome client to the WebCallback with the
 * owning BaseWebView as the source, ignoring them when no callback is set.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.WebView;

import com.just.agentweb.ChromeClientCallbackManager;

class TitleListener implements ChromeClientCallbackManager.ReceivedTitleCallback {
    final BaseWebView owner;
    final WebCallback callback;

    TitleListener(BaseWebView brokerWebView, WebCallback webCallback) {
        owner = brokerWebView;
        callback = webCallback;
    }

    @Override // com.just.agentweb.ChromeClientCallbackManager.ReceivedTitleCallback
    public void onReceivedTitle(WebView webView, String str) {
        if (callback != null) {
            callback.onReceivedTitle(owner, str);
        }
    }
}
