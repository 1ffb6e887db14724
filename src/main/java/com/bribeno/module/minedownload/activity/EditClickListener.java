package com.bribeno.module.minedownload.activity;

import android.view.View;

import com.bribeno.module.minedownload.fragment.DownloadPageFragment;

/** "编辑" shows the tick boxes of the shown tab and the delete button; tapped again it leaves edit mode. */
class EditClickListener implements View.OnClickListener {
    private final MinedownloadActivity activity;

    EditClickListener(MinedownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Looked up first because both branches use it, and it may be null.
        DownloadPageFragment page = (DownloadPageFragment) ((MinedownloadActivity.DownloadPagerAdapter) activity.pagerAdapter).getCurrentFragment();
        if (MinedownloadActivity.editMode) {
            // Leaving edit mode here also hides the page's tick boxes.
            activity.exitEditMode();
            if (page != null)
                page.hideDeleteChoices();
        } else {
            // editMode is static, so row taps read it to tick instead of open.
            MinedownloadActivity.editMode = true;
            activity.mIvBackicon.setVisibility(View.GONE);
            activity.mTvDel.setVisibility(View.VISIBLE);
            activity.mTvEdit.setText("取消");
            if (page != null)
                page.showDeleteChoices();
        }
    }
}
