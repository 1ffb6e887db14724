package com.bribeno.module.search.activity;

import com.viewpagerindicator.TabPageIndicator;

/** Tapping the tab already shown changes nothing. */
class TabReselectListener implements TabPageIndicator.OnTabReselectedListener {
    TabReselectListener(SearchActivity activity) {
    }

    /**
     * Reselecting neither searches again nor reloads, so the page keeps its results.
     */
    @Override
    public void onTabReselected(int position) {
    }
}
