package com.bribeno.module.minedownload.activity;

import android.view.View;

import com.bribeno.module.minedownload.fragment.DownloadPageFragment;

/** "删除" removes the ticked downloads of the shown tab (store and files) and leaves edit mode. */
class DeleteClickListener implements View.OnClickListener {
    private final MinedownloadActivity activity;

    DeleteClickListener(MinedownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadPageFragment page = (DownloadPageFragment) ((MinedownloadActivity.DownloadPagerAdapter) activity.pagerAdapter).getCurrentFragment();
        // Deletion runs before the boxes are hidden; with no page or adapter, neither happens.
        if (page != null && page.getAdapter() != null) {
            page.getAdapter().deleteSelected();
            page.hideDeleteChoices();
        }
        // Edit mode is left in every case.
        activity.exitEditMode();
    }
}
