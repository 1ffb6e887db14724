/*
 * Pins or releases the mine page's collapsing top bar by setting its AppBarLayout scroll flags as
 * the feed reports empty or shown content.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;

class MineCollapseListener implements HomeFeedController.ContentStateListener {
    final HomeMineController controller;
    MineCollapseListener (HomeMineController controller){
        this.controller = controller;
    }
    /**
     * A flag value of 0 pins the bar in its expanded position.
     */
    @Override
    public void onEmpty() {
        ((AppBarLayout.LayoutParams)controller.collapsingTopbarLayout.getLayoutParams()).setScrollFlags(0);
    }

    /**
     * The bar scrolls away with the content until it reaches its collapsed height.
     */
    @Override
    public void onContentShown() {
        ((AppBarLayout.LayoutParams)controller.collapsingTopbarLayout.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }
}
