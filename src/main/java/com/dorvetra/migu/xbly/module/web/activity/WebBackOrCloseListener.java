/*
 * Click handler for WebActivity that takes the web view back one page when it has history and
 * finishes the activity otherwise.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

class WebBackOrCloseListener implements View.OnClickListener {
    final WebActivity webActivity;

    WebBackOrCloseListener(WebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null webViewFactory is treated the same as having no history.
        if (webActivity.webViewFactory != null && webActivity.webViewFactory.canGoBack2()) {
            webActivity.webViewFactory.goBack();
        } else {
            webActivity.finish();
        }
    }
}
