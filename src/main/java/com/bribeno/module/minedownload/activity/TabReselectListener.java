package com.bribeno.module.minedownload.activity;

import com.viewpagerindicator.TabPageIndicator;

/** Tapping the tab already shown changes nothing. */
class TabReselectListener implements TabPageIndicator.OnTabReselectedListener {
    TabReselectListener(MinedownloadActivity activity) {
    }

    /**
     * Reselecting neither scrolls nor reloads; the page keeps its state.
     */
    @Override
    public void onTabReselected(int position) {
    }
}
