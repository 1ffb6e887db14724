package com.bribeno.module.minedownload.activity;

import android.support.v4.view.ViewPager;

/** Moving to another tab leaves edit mode. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MinedownloadActivity activity;

    PageChangeListener(MinedownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // No reload on a tab change; only edit mode is left.
        if (MinedownloadActivity.editMode)
            activity.exitEditMode();
    }
}
