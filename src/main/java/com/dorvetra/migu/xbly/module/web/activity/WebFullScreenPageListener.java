package com.dorvetra.migu.xbly.module.web.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

/**
 * Only the title callback does anything; progress, start, finish and error are ignored.
 */
class WebFullScreenPageListener implements WebCallback {
    final WebFullScreenActivity fullScreenActivity;

    WebFullScreenPageListener(WebFullScreenActivity activity) {
        fullScreenActivity = activity;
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
        // A null title keeps the previous one.
        if (str != null) {
            fullScreenActivity.webTop.setTitle(str);
        }

        // Close is shown only when there is history, because back alone would otherwise already
        // finish the activity.
        if (art.canGoBack2()) {
            fullScreenActivity.closeButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenActivity.closeButton.setVisibility(View.INVISIBLE);
        }
    }
}
