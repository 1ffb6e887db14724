/*
 * Opens the search feedback screen when the result list's bottom footer reports an action, handing
 * it the keyword currently being searched.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Intent;

import com.dorvetra.migu.xbly.module.search.activity.SearchFeedbackActivity;
import com.dorvetra.migu.xbly.module.search.adapter.SearchBottomAdapter;

/**
 * Given to SearchResultsController as its bottom callback, so it fires from each
 * SearchBottomAdapter that controller appends.
 */
class FeedbackBottomClickListener implements SearchBottomAdapter.BottomCallback {
    final SearchPageFragment owner;

    FeedbackBottomClickListener(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(owner.getContext(), SearchFeedbackActivity.class);
        // The key is read from the fragment's shared search condition at tap time, so it reflects
        // the latest search rather than the one in place when this listener was built.
        intent.putExtra("SearchFeedbackActivity_KEY", owner.searchCondition.getSearchKey());
        owner.getContext().startActivity(intent);
    }
}
