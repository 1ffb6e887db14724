package com.dorvetra.dorvetra.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;
import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * Opens the link of the block's picture 2.
 */
class PicMutilOneImage2ClickListener implements View.OnClickListener {
    private IndexBean.ResultEntity entity;

    PicMutilOneImage2ClickListener(PicMutilOneUI.ViewHolder holder, IndexBean.ResultEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Needs at least two tags in the entity's list. A shorter list throws
        // IndexOutOfBoundsException when the picture is tapped.
        MoreLinkHelper.getInstance().dealUrlRoute(v.getContext(), entity.getTagIList().get(1).getLink());
    }
}
