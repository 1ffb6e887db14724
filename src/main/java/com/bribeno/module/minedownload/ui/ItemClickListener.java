package com.bribeno.module.minedownload.ui;

import android.view.View;

import com.bribeno.module.minedownload.activity.MinedownloadActivity;
import com.bribeno.utils.MoreLinkHelper;

/** A tap on a download row ticks it in edit mode, else opens its resource by its link. */
class ItemClickListener implements View.OnClickListener {
    private final DownloadListitemUI itemUI;

    ItemClickListener(DownloadListitemUI itemUI) {
        this.itemUI = itemUI;
    }

    @Override
    public void onClick(View v) {
        if (MinedownloadActivity.editMode) {
            // Goes through the box's own listener, so the tick and the chosen list stay in step.
            itemUI.holder.mIvDelChoose.performClick();
        } else {
            // Outside edit mode, the row's link decides which screen opens.
            MoreLinkHelper.getInstance().dealUrlRoute(itemUI.activity, itemUI.bean.getLink());
        }
    }
}
