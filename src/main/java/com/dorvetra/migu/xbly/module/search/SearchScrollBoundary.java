/*
 * Tells the refresh layout that pull-to-refresh is never allowed on the search results and that
 * load-more depends on the fragment's state.
 */
package com.dorvetra.migu.xbly.module.search;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

class SearchScrollBoundary implements ScrollBoundaryDecider {
    final SearchPageFragment owner;

    SearchScrollBoundary(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean canRefresh(View content) {
        return false;
    }

    @Override
    public boolean canLoadmore(View content) {
        // True only when the search has no resType, the loading flag is clear and the list is at
        // the bottom; the result callbacks set loading once a short page arrives, which turns
        // load-more off.
        if (!owner.hasResType && !owner.loading && owner.isAtBottom()) {
            return true;
        }
        return false;
    }
}
