package com.bribeno.module.minecollect.activity;

import android.view.View;

import com.bribeno.module.minecollect.fragment.CollectPageFragment;

/** "删除" uncollects the ticked items of the shown tab and leaves edit mode. */
class DeleteClickListener implements View.OnClickListener {
    private final MineCollectActivity activity;

    DeleteClickListener(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CollectPageFragment page = (CollectPageFragment) ((MineCollectActivity.CollectPagerAdapter) activity.pagerAdapter).getCurrentFragment();
        // With no current page or adapter, nothing is uncollected, yet edit mode is still left.
        if (page != null && page.getAdapter() != null)
            page.getAdapter().cancelCollections();
        activity.resetEditMode();
    }
}
