package com.bribeno.module.search.activity;

import android.view.inputmethod.EditorInfo;

import com.bribeno.module.search.adapter.SerachHistoryAdapter;
import com.bribeno.module.search.bean.SearchHotBean;

/** A history row or hot word is searched as if typed; the clear row empties the history. */
class HistoryItemListener implements SerachHistoryAdapter.HistoryListener {
    private final SearchActivity activity;

    HistoryItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryClick(String history) {
        activity.mEtSearch.setText(history);
        // Runs the same editor-action path as the keyboard's search key, with a null event, so a
        // tapped word is searched exactly like typed text.
        activity.onEditorAction(activity.mEtSearch, EditorInfo.IME_ACTION_SEARCH, null);
    }

    @Override
    public void onHotClick(SearchHotBean.HotBean hotItem) {
        // A hot word searches its text as a history row would.
        onHistoryClick(hotItem.getItemStr());
    }

    @Override
    public void onClearClick() {
        // Without the database helper the stored history stays, but the list is refreshed anyway.
        if (activity.databaseHelper != null)
            activity.databaseHelper.clearSearchRecord();
        activity.historyAdapter.refresh();
    }
}
