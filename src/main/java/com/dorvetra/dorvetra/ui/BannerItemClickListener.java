package com.dorvetra.dorvetra.ui;

import android.app.Activity;
import android.widget.TextView;

import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.helper.TitleMore;

/**
 * Opens the item behind the tapped notice line.
 */
class BannerItemClickListener implements BaseScollTextView.OnItemClickListener {
    private IndexBean.ResultEntity entity;

    BannerItemClickListener(ScrollNotifyUI.ViewHolder holder, IndexBean.ResultEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onItemClick(int position, TextView textView) {
        // position is the index of the notice line shown, so the lines must come from tagIList in
        // the same order and count.
        IndexBean.ResultEntity.TagIListEntity tag = entity.getTagIList().get(position);
        // The view's context must be an Activity, or this cast throws.
        TitleMore.dealMoreLinkindex(tag.getOrid(), tag.getT(), tag.getG(), (Activity) textView.getContext(), null);
    }
}
