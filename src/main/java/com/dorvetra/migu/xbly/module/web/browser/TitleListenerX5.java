/*
 * Relays titles from the platform AgentWeb title hook, which hands over an android.webkit.WebView,
 * to the WebCallback with the owning BaseWebView as the source; a null callback drops them.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.WebView;

import com.just.agentweb.ChromeClientCallbackManager;

class TitleListenerX5 implements ChromeClientCallbackManager.ReceivedTitleCallback {
    final BaseWebView owner;
    final WebCallback callback;

    TitleListenerX5(BaseWebView brokerWebView, WebCallback webCallback) {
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
