package com.bribeno.pay.activity;

import android.view.View;

import com.bribeno.migu.sdk.MiguTracker;

/** The Migu VIP banner buys VIP by phone bill. */
class MiguVipBuyClickListener implements View.OnClickListener {
    private final VIPPayActivity activity;

    MiguVipBuyClickListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tracked before the payment starts, so the click counts even if ordering fails.
        MiguTracker.onPayClick();
        activity.payWithSunPay();
    }
}
