/*
 * Receiver for page lifecycle events (start, finish, load error, progress and title); each call
 * names the BaseWebView it came from.
 */
package com.dorvetra.migu.xbly.module.web.browser;

import android.graphics.Bitmap;

public interface WebCallback {
    void onReceivedError(BaseWebView brokerWebView, int errorCode, String description, String failingUrl);

    void onPageFinished(BaseWebView brokerWebView, String url);

    void onPageStarted(BaseWebView brokerWebView, String url, Bitmap bitmap);

    void onProgressChanged(BaseWebView brokerWebView, int newProgress);

    void onReceivedTitle(BaseWebView brokerWebView, String title);
}
