/*
 * Click handler that finishes WebFullScreenActivity directly and ignores web history, unlike the
 * back handler, which first tries goBack.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

class WebFullScreenCloseListener implements View.OnClickListener {
    final WebFullScreenActivity fullScreenActivity;

    WebFullScreenCloseListener(WebFullScreenActivity activity) {
        fullScreenActivity = activity;
    }

    @Override
    public void onClick(View view) {
        fullScreenActivity.finish();
    }
}
