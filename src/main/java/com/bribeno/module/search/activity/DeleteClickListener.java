package com.bribeno.module.search.activity;

import android.view.View;

/** The delete icon empties the search box. */
class DeleteClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    DeleteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the text is cleared. The history or results view stays as it is.
        activity.mEtSearch.setText("");
    }
}
