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
        String type = activity.keywordMap.get(String.valueOf(activity.pagerAdapter.getPageTitle(position)));
        SearchActivity.searchCondition.setResType(Integer.parseInt(type));
        SearchActivity.searchCondition.setOffset(0);
    }
}
