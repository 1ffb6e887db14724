package com.bribeno.base.activity;

import com.dorvetra.park.ui.LoadingUI;

/**
 * The loading view's reload asks the detail to load again.
 */
class LoadingCallback implements LoadingUI.Callback {
    private final BaseDetailActivity activity;

    LoadingCallback(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        activity.loadDetail();
    }
}
