package com.bribeno.base.ui;

import android.view.View;

import com.bribeno.utils.MoreLinkHelper;

/** Opens the item's link. */
class NoneTypeClickListener implements View.OnClickListener {
    private final BaseListitemUI item;

    NoneTypeClickListener(BaseListitemUI item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reads item.bean at tap time, so the link is whatever the item holds then.
        MoreLinkHelper.getInstance().dealUrlRoute(item.activity, item.bean.getLink());
    }
}
