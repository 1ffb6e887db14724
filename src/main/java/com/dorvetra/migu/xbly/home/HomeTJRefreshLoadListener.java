/*
 * Maps the refresh layout's pull-down and pull-up gestures onto the TJ controller's fetchData,
 * passing the (refresh, loadMore) pair that HomeTJLoadCallback later uses to stop the right
 * animation.
 */
package com.dorvetra.migu.xbly.home;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

class HomeTJRefreshLoadListener implements OnRefreshLoadmoreListener {
    final HomeTJController controller;

    HomeTJRefreshLoadListener(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        controller.fetchData(false, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        controller.fetchData(true, false);
    }
}
