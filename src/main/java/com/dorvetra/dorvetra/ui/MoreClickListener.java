package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.view.View;

import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.helper.TitleMore;

/**
 * The block title's "more": opens the whole list of the block.
 */
class MoreClickListener implements View.OnClickListener {
    private IndexBean.ResultEntity entity;

    MoreClickListener(BlockTitleViewUI.ViewHolder holder, IndexBean.ResultEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the view's context is an Activity; a wrapped context throws
        // ClassCastException on click.
        TitleMore.dealMoreLinkindex(entity.getI(), entity.getT(), entity.getG(), (Activity) v.getContext(), entity.getTitle());
    }
}
