package com.bribeno.module.history;

import android.support.v4.view.ViewPager;

/** The tab of the page shown is marked selected. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final HistoryActivity activity;

    PageChangeListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // This also follows swipes, not only taps. A position past 1 leaves both tabs unselected.
        activity.tab1View.setSelected(position == 0);
        activity.tab2View.setSelected(position == 1);
    }
}
