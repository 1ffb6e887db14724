package com.bribeno.module.history;

import android.view.View;

/** The first tab shows the first page. */
class Tab1ClickListener implements View.OnClickListener {
    private final HistoryActivity activity;

    Tab1ClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tab is marked selected by the page listener, not here.
        activity.pager.setCurrentItem(0);
    }
}
