/*
 * Click handler for WebFullScreenActivity that takes the web view back one page when it has
 * history and finishes the activity otherwise.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

class WebFullScreenBackListener implements View.OnClickListener {
    final WebFullScreenActivity fullScreenActivity;

    WebFullScreenBackListener(WebFullScreenActivity activity) {
        fullScreenActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // If webViewFactory is null, the activity is finished instead of the handler failing.
        if (fullScreenActivity.webViewFactory != null && fullScreenActivity.webViewFactory.canGoBack2()) {
            fullScreenActivity.webViewFactory.goBack();
        } else {
            fullScreenActivity.finish();
        }
    }
}
