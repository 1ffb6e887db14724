package com.bribeno.module.search.fragment;

import com.bribeno.module.search.adapter.SearchResultAdapter;

/** A tap on the results footer loads the next page. */
class FooterClickListener implements SearchResultAdapter.FooterListener {
    private final SearchPageFragment fragment;

    FooterClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterClick() {
        // A tap while a page is loading is ignored, so one page is never asked for twice.
        if (!fragment.loading)
            fragment.loadNextPage(false, false);
    }
}
