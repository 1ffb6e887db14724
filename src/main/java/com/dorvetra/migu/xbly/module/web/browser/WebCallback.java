package com.dorvetra.migu.xbly.module.web.browser;

import android.graphics.Bitmap;

/**
 * Page events from either engine. The shown clients always report them with the BaseWebView
 * wrapper rather than the raw WebView.
 */
public interface WebCallback {
    void onReceivedError(BaseWebView brokerWebView, int i, String str, String str2);

    void onPageFinished(BaseWebView brokerWebView, String str);

    void onPageStarted(BaseWebView brokerWebView, String str, Bitmap bitmap);

    void onProgressChanged(BaseWebView brokerWebView, int i);

    void onReceivedTitle(BaseWebView brokerWebView, String str);
}
