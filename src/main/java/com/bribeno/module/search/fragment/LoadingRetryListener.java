package com.bribeno.module.search.fragment;

import com.bribeno.module.search.activity.SearchActivity;
import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading view's error searches again. */
class LoadingRetryListener implements LoadingUI.Callback {
    private final SearchPageFragment fragment;

    LoadingRetryListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        // Retries with the shared condition as it stands now, including the current tab's type and
        // offset.
        fragment.search(SearchActivity.searchCondition);
    }
}
