package com.bribeno.pay.activity;

import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading error loads the VIP tiers again. */
class LoadingRetryListener implements LoadingUI.Callback {
    private final VIPPayActivity activity;

    LoadingRetryListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        // Re-runs the tier request from the start.
        activity.loadVipList();
    }
}
