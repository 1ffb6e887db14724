/*
 * Click handler that shares the full-screen page: it reads the title from webTop, puts in a fixed
 * default when the title is null, and passes it with the activity's url to ShareHelper.share2.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

import com.dorvetra.migu.xbly.utils.ShareHelper;

class WebFullScreenShareListener implements View.OnClickListener {
    final WebFullScreenActivity fullScreenActivity;

    WebFullScreenShareListener(WebFullScreenActivity activity) {
        fullScreenActivity = activity;
    }

    @Override
    public void onClick(View view) {
        CharSequence title = fullScreenActivity.webTop.getTitle();
        // Only a null title is replaced; an empty title is shared as it is.
        if (title == null) {
            title = "童趣书屋";
        }
        // The description is passed as empty and the image argument as null.
        ShareHelper.getInstance().share2(fullScreenActivity, title.toString(), "", null, fullScreenActivity.url);
    }
}
