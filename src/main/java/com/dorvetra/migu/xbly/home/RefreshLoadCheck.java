/*
 * Tells the refresh layout when a pull may start. Refresh needs the list visible and already at
 * its top. Load-more needs a bottom list adapter that still has data, a visible list, and the last
 * item fully shown.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

class RefreshLoadCheck implements ScrollBoundaryDecider {
    final HomeFeedController controller;

    RefreshLoadCheck(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public boolean canRefresh(View content) {
        return controller.recyclerView.getVisibility() == View.VISIBLE
                && !controller.recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canLoadmore(View content) {
        return controller.bottomListAdapter != null
                && controller.recyclerView.getVisibility() == View.VISIBLE
                && !controller.bottomListAdapter.noMoreData
                && controller.isAtBottom();
    }
}
