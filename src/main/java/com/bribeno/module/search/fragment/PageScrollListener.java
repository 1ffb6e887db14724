package com.bribeno.module.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bribeno.module.search.activity.SearchActivity;

/** Scrolling the footer into view loads the next page while the pages so far were full. */
class PageScrollListener extends RecyclerView.OnScrollListener {
    private final SearchPageFragment fragment;

    PageScrollListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling stops, and never while a page loads or before the first
        // results.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || fragment.loading || fragment.adapter == null)
            return;
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // The item count less one, for the footer.
        int results = fragment.adapter.getItemCount() - 1;
        // Loads when the footer is visible and every page so far was full. With limit 10, 20
        // results load more and 17 do not.
        if (last == results && results % SearchActivity.searchCondition.getLimit() == 0)
            fragment.loadNextPage(false, false);
    }
}
