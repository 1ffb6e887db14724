package com.bribeno.module.search.activity;

import android.view.View;

/** The back icon of the results goes back to the history, as the back key does. */
class BackClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is cleared first, so the history view does not open with the old key in the
        // box.
        activity.mEtSearch.setText("");
        activity.showHistoryView();
    }
}
