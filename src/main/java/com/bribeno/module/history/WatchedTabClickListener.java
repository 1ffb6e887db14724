package com.bribeno.module.history;

import android.view.View;

/** The second tab shows the second page. */
class WatchedTabClickListener implements View.OnClickListener {
    private final HistoryActivity activity;

    WatchedTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(1);
    }
}
