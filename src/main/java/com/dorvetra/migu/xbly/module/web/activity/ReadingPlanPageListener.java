/*
 * Shows the ReadingPlanActivity loading view when a page starts, and hides its cover view once a
 * page title arrives; progress, finish and error events do nothing.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvetra.migu.xbly.module.web.browser.BaseWebView;
import com.dorvetra.migu.xbly.module.web.browser.WebCallback;

class ReadingPlanPageListener implements WebCallback {
    final ReadingPlanActivity readingPlanActivity;

    ReadingPlanPageListener(ReadingPlanActivity activity) {
        readingPlanActivity = activity;
    }

    @Override
    public void onProgressChanged(BaseWebView art, int newProgress) {

    }

    @Override
    public void onPageStarted(BaseWebView art, String url, Bitmap bitmap) {
        readingPlanActivity.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Finishing or failing a page leaves the loading view's visibility unchanged.
     */
    @Override
    public void onPageFinished(BaseWebView art, String url) {
    }

    @Override
    public void onReceivedError(BaseWebView art, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(BaseWebView art, String title) {
        readingPlanActivity.coverView.setVisibility(View.INVISIBLE);
    }
}
