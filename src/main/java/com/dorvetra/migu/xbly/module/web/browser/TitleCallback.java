/*
 * Forwards page titles from the platform AgentWeb to the WebCallback, naming the AgentWebView as
 * the source; with a null callback titles are dropped.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.webkit.WebView;

import com.just.agentweb.ChromeClientCallbackManager;

class TitleCallback implements ChromeClientCallbackManager.ReceivedTitleCallback {
    final AgentWebView owner;
    final WebCallback callback;

    TitleCallback(AgentWebView agentWebView, WebCallback webCallback) {
        owner = agentWebView;
        callback = webCallback;
    }

    @Override // com.just.agentweb.ChromeClientCallbackManager.ReceivedTitleCallback
    public void onReceivedTitle(WebView webView, String str) {
        if (callback != null) {
            callback.onReceivedTitle(owner, str);
        }
    }
}
