/*
 * Title relay for the X5 AgentWeb library: each received title goes to the WebCallback tagged with
 * the owning BaseWebView, and nothing happens when the callback is null.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.sdk.WebView;

class TitleListenerAgent implements com.just.agentwebX5.ChromeClientCallbackManager.ReceivedTitleCallback {
    final BaseWebView owner;
    final WebCallback callback;

    TitleListenerAgent(BaseWebView brokerWebView, WebCallback webCallback) {
        owner = brokerWebView;
        callback = webCallback;
    }

    @Override // com.just.agentwebX5.ChromeClientCallbackManager.ReceivedTitleCallback
    public void onReceivedTitle(WebView webView, String str) {
        if (callback != null) {
            callback.onReceivedTitle(owner, str);
        }
    }
}
