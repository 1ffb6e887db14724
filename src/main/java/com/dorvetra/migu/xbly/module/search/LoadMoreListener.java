/*
 * Forwards the refresh layout's load-more callback straight to the fragment's loadMore, ignoring
 * the layout argument.
 */
package com.dorvetra.migu.xbly.module.search;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

class LoadMoreListener implements OnLoadmoreListener {
    final SearchPageFragment owner;

    LoadMoreListener(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        owner.loadMore();
    }
}
