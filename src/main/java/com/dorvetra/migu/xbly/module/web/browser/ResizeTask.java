/*
 * Runs a script in the given X5 view that passes the page body's rendered height to App.resize;
 * X5WebViewClient posts it on the main looper after a page finishes.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import com.tencent.smtt.sdk.WebView;

class ResizeTask implements Runnable {
    final X5WebViewClient owner;
    final WebView view;

    ResizeTask(X5WebViewClient x5WebViewClient, WebView webView) {
        owner = x5WebViewClient;
        view = webView;
    }

    @Override // java.lang.Runnable
    public void run() {
        view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
    }
}
