package com.bribeno.module.history;

import android.view.View;

/** The first tab shows the first page. */
class ListenedTabClickListener implements View.OnClickListener {
    private final HistoryActivity activity;

    ListenedTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }
}
