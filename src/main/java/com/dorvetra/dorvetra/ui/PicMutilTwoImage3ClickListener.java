package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * Opens the link of the block's picture 3.
 */
class PicMutilTwoImage3ClickListener implements View.OnClickListener {
    private IndexBean.ResultEntity entity;

    PicMutilTwoImage3ClickListener(PicMutilTwoUI.ViewHolder holder, IndexBean.ResultEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Needs at least three tags in the entity's list. A shorter list throws
        // IndexOutOfBoundsException when the picture is tapped.
        MoreLinkHelper.getInstance().dealUrlRoute(v.getContext(), entity.getTagIList().get(2).getLink());
    }
}
