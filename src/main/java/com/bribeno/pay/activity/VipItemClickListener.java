package com.bribeno.pay.activity;

import android.view.View;

import com.bribeno.pay.adapter.VIPPayInfoAdapter;
import com.bribeno.pay.bean.VIPBean;

/** A tapped VIP tier becomes the one the pay button buys. */
class VipItemClickListener implements VIPPayInfoAdapter.VIPItemClickListener {
    private final VIPPayActivity activity;

    VipItemClickListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, VIPBean vipBean, int position) {
        // Position is unused; the bean alone decides what is shown and bought.
        activity.showVipInfo(vipBean);
    }
}
