/*
 * Pins or frees the VIP tab's collapsing top bar as the feed reports empty or shown content, by
 * rewriting the scroll flags in the bar's AppBarLayout layout params.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;

class HomeVipCollapseListener implements HomeFeedController.ContentStateListener {
    final HomeVipController controller;

    HomeVipCollapseListener(HomeVipController controller) {
        this.controller = controller;
    }

    @Override
    public void onEmpty() {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) controller.collapsingTopbarLayout.getLayoutParams();
        // Flags 0 keep the bar fixed, so it neither scrolls nor collapses while there is nothing
        // to scroll.
        lp.setScrollFlags(0);
    }

    @Override
    public void onContentShown() {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) controller.collapsingTopbarLayout.getLayoutParams();
        // 3 is SCROLL_FLAG_SCROLL (1) plus SCROLL_FLAG_EXIT_UNTIL_COLLAPSED (2), so the bar
        // scrolls away until only its collapsed height remains.
        lp.setScrollFlags(3);
    }
}
