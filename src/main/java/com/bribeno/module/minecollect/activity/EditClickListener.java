package com.bribeno.module.minecollect.activity;

import android.view.View;

import com.bribeno.module.minecollect.fragment.CollectPageFragment;

/** "编辑" shows the tick boxes of the shown tab and the delete button; tapped again it leaves edit mode. */
class EditClickListener implements View.OnClickListener {
    private final MineCollectActivity activity;

    EditClickListener(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isEditMode is static, so every instance of the screen shares it.
        if (MineCollectActivity.isEditMode) {
            activity.resetEditMode();
            return;
        }
        // In edit mode the back icon is hidden and the delete button is shown.
        MineCollectActivity.isEditMode = true;
        activity.mIvBackicon.setVisibility(View.GONE);
        activity.mTvDel.setVisibility(View.VISIBLE);
        activity.mTvEdit.setText("取消");
        CollectPageFragment page = (CollectPageFragment) ((MineCollectActivity.CollectPagerAdapter) activity.pagerAdapter).getCurrentFragment();
        // Without a current page, only the toolbar changes; no tick boxes appear.
        if (page != null)
            page.showDeleteChoose();
    }
}
