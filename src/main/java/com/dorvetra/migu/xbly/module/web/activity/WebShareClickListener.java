/*
 * Click handler that shares WebActivity's page: it reads the title from webTop, uses a fixed
 * default if that is null, and sends it with url to ShareHelper.share2.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

import com.dorvetra.migu.xbly.utils.ShareHelper;

class WebShareClickListener implements View.OnClickListener {
    final WebActivity webActivity;

    WebShareClickListener(WebActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(View view) {
        CharSequence title = webActivity.webTop.getTitle();
        // An empty title is kept; only null falls back to the default.
        if (title == null) {
            title = "童趣书屋";
        }
        ShareHelper.getInstance().share2(webActivity, title.toString(), "", null, webActivity.url);
    }
}
