/*
 * Drives a FullScreenWebActivity's loading and cover views from web page events. The loading view
 * shows when a page starts and hides when it finishes or fails. The cover view hides once a title
 * arrives, and progress updates are ignored.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

class FullScreenPageListener implements WebCallback {
    final FullScreenWebActivity fullScreenActivity;

    FullScreenPageListener(FullScreenWebActivity activity) {
        fullScreenActivity = activity;
    }

    @Override
    public void onProgressChanged(BaseWebView art, int newProgress) {

    }

    @Override
    public void onPageStarted(BaseWebView art, String url, Bitmap bitmap) {
        fullScreenActivity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(BaseWebView art, String url) {
        fullScreenActivity.loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(BaseWebView art, int errorCode, String description, String failingUrl) {
        fullScreenActivity.loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * The cover stays up until a title is received, so a page that never reports one keeps it
     * shown.
     */
    @Override
    public void onReceivedTitle(BaseWebView art, String title) {
        fullScreenActivity.coverView.setVisibility(View.INVISIBLE);
    }
}
