/*
 * Sends pull-to-refresh to HomeFeedController.refresh and load-more to the bottom list adapter's
 * next page. BottomListRefreshListener closes the footer when that page's loading ends.
 */
package com.dorvetra.migu.xbly.home;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

class SmartRefreshListener implements OnRefreshLoadmoreListener {
    final HomeFeedController controller;

    SmartRefreshListener(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // With no paging adapter, nothing would ever close the footer, so it is closed here at
        // once.
        if (controller.bottomListAdapter == null) {
            controller.refreshLayout.finishLoadmore();
            return;
        }

        controller.bottomListAdapter.loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        controller.refresh();
    }
}
