package com.bribeno.module.search.activity;

import android.support.v4.view.ViewPager;

/** A tab change searches the key in that tab's type, from the first result. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SearchActivity activity;

    PageChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The condition is static and shared by all tabs. Resetting the offset to 0 starts the new
        // type at its first page.
        SearchActivity.searchCondition.setResType(activity.getResType(position));
        SearchActivity.searchCondition.setOffset(0);
    }
}
