package com.bribeno.module.search.activity;

import android.view.View;

/** A tap in the search box while results show brings back the history to type a new key. */
class SearchClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A gone history list means results are showing. A tap while the history shows changes
        // nothing.
        if (activity.listview.getVisibility() == View.GONE)
            activity.showHistoryView();
    }
}
