/*
 * Bridges the bottom list adapter's load-state callbacks to the refresh layout. The load-more
 * footer is closed whenever the adapter reports that loading has ended.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist.BaseBottomListAdapter;

class BottomListRefreshListener implements BaseBottomListAdapter.LoadStateListener {
    final HomeFeedController controller;

    BottomListRefreshListener(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        controller.refreshLayout.finishLoadmore();
    }
}
