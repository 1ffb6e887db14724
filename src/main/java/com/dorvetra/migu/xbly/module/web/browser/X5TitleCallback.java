/*
 * Passes each title from the X5 AgentWeb to the WebCallback with the AgentWebView as the source,
 * and does nothing when the callback is null.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.sdk.WebView;

class X5TitleCallback implements com.just.agentwebX5.ChromeClientCallbackManager.ReceivedTitleCallback {
    final AgentWebView owner;
    final WebCallback callback;

    X5TitleCallback(AgentWebView agentWebView, WebCallback webCallback) {
        owner = agentWebView;
        callback = webCallback;
    }

    @Override // com.just.agentwebX5.ChromeClientCallbackManager.ReceivedTitleCallback
    public void onReceivedTitle(WebView webView, String str) {
        if (callback != null) {
            callback.onReceivedTitle(owner, str);
        }
    }
}
