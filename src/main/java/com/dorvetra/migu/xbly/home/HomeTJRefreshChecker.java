/*
 * Tells the SmartRefresh layout when pull-to-refresh and load-more are allowed for the TJ feed,
 * using the controller's placeholder visibility, its adapter list and its loadFinished flag.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

class HomeTJRefreshChecker implements ScrollBoundaryDecider {
    final HomeTJController controller;

    HomeTJRefreshChecker(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public boolean canRefresh(View header) {
        // Refresh is blocked while the placeholder is visible or while no content adapters exist.
        return controller.loadParent.getVisibility() == View.GONE && controller.contentAdapters != null && controller.contentAdapters.size() > 0;
    }

    @Override
    public boolean canLoadmore(View footer) {
        return !controller.loadFinished && controller.isAtBottom();
    }
}
