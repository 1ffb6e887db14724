package com.bribeno.module.minecollect.activity;

import com.viewpagerindicator.TabPageIndicator;

/** Tapping the tab already shown changes nothing. */
class TabReselectListener implements TabPageIndicator.OnTabReselectedListener {
    TabReselectListener(MineCollectActivity activity) {
    }

    /**
     * Reselecting neither scrolls nor reloads; the page keeps its state.
     */
    @Override
    public void onTabReselected(int position) {
    }
}
