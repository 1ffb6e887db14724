package com.bribeno.module.history;

import android.view.View;

/** The second tab shows the second page. */
class Tab2ClickListener implements View.OnClickListener {
    private final HistoryActivity activity;

    Tab2ClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tab is marked selected by the page listener, not here.
        activity.pager.setCurrentItem(1);
    }
}
