/*
 * Click handler that finishes WebActivity right away, without stepping back through the page's
 * history.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final WebActivity webActivity;

    WebBackClickListener(WebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(View view) {
        webActivity.finish();
    }
}
