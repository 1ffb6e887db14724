package com.bribeno.module.minecollect.activity;

import android.support.v4.view.ViewPager;

/** A tab change lists that tab's type from its first item, and leaves edit mode. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MineCollectActivity activity;

    PageChangeListener(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Every page title must be a key of tabMap, or parseInt gets null and throws.
        String type = activity.tabMap.get(String.valueOf(activity.pagerAdapter.getPageTitle(position)));
        MineCollectActivity.collectCondition.setResType(Integer.parseInt(type));
        // Offset returns to 0 so the new tab lists from its first item.
        MineCollectActivity.collectCondition.setOffset(0);
        if (MineCollectActivity.isEditMode)
            activity.resetEditMode();
    }
}
