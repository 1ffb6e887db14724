package com.dorvetra.migu.xbly.module.web.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

/**
 * Only title updates are handled; the other page events are ignored.
 */
class WebPageListener implements WebCallback {
    final WebActivity webActivity;

    WebPageListener(WebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onProgressChanged(BaseWebView art, int i) {

    }

    @Override
    public void onPageStarted(BaseWebView art, String str, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(BaseWebView art, String str) {

    }

    @Override
    public void onReceivedError(BaseWebView art, int i, String str, String str2) {

    }

    @Override
    public void onReceivedTitle(BaseWebView art, String str) {
        // A null title leaves the previous title in place.
        if (str != null) {
            webActivity.webTop.setTitle(str);
        }

        // Close is shown only when there is history, because back would otherwise already finish
        // the activity.
        if (art.canGoBack2()) {
            webActivity.closeButton.setVisibility(View.VISIBLE);
        } else {
            webActivity.closeButton.setVisibility(View.INVISIBLE);
        }
    }
}
