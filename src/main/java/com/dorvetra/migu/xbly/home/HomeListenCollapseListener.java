/*
 * Switches the listen page's collapsing top bar between pinned and scrolling by rewriting its
 * AppBarLayout scroll flags whenever the feed reports empty or shown content.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;

class HomeListenCollapseListener implements HomeFeedController.ContentStateListener {
    final HomeListenController controller;
    HomeListenCollapseListener (HomeListenController controller){
        this.controller = controller;
    }
    /**
     * A flag value of 0 pins the bar, so it stays fully expanded while there is no content.
     */
    @Override
    public void onEmpty() {
        ((AppBarLayout.LayoutParams)controller.collapsingTopbarLayout.getLayoutParams()).setScrollFlags(0);
    }

    /**
     * The bar scrolls with the content but stops at its collapsed height instead of leaving the
     * screen.
     */
    @Override
    public void onContentShown() {
        ((AppBarLayout.LayoutParams)controller.collapsingTopbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }
}
