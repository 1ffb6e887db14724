/*
 * Opens one recommended resource: it cancels the pending autoHideRunnable and routes to the link
 * with the activity's sorid appended.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.view.View;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class RecommendLinkClickListener implements View.OnClickListener {
    final RecommendListObserver outer;
    final String link;

    RecommendLinkClickListener(RecommendListObserver n1, String str) {
        this.outer = n1;
        this.link = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.outer.activity.handler.removeCallbacks(this.outer.activity.autoHideRunnable);
        // For the link a?id=1 and sorid 7, the route is a?id=1&sorid=7; with a null sorid, the
        // link is used unchanged.
        MoreLinkHelper.getInstance().dealUrlRoute(this.outer.activity, String.valueOf(this.link) + (this.outer.activity.sorid == null ? "" : "&sorid=" + this.outer.activity.sorid));
    }
}
