/*
 * Copies page titles into a WebActivity's webTop and shows its close button only while canGoBack2
 * reports history to return to; progress, start, finish and error events are ignored.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

class WebPageListener implements WebCallback {
    final WebActivity webActivity;

    WebPageListener(WebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onProgressChanged(BaseWebView art, int newProgress) {

    }

    @Override
    public void onPageStarted(BaseWebView art, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(BaseWebView art, String url) {

    }

    @Override
    public void onReceivedError(BaseWebView art, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(BaseWebView art, String title) {
        // A null title leaves the previous title in place, while the close-button check still
        // runs.
        if (title != null) {
            webActivity.webTop.setTitle(title);
        }

        if (art.canGoBack2()) {
            webActivity.closeButton.setVisibility(View.VISIBLE);
        } else {
            webActivity.closeButton.setVisibility(View.INVISIBLE);
        }
    }
}
