package com.bribeno.module.minecollect.fragment;

import com.bribeno.module.minecollect.activity.MineCollectActivity;
import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading view's error asks for the first page again. */
class LoadingCallback implements LoadingUI.Callback {
    private final CollectPageFragment fragment;

    LoadingCallback(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        // Uses the shared condition as it stands, with its current resType and offset.
        fragment.requestFirstPage(MineCollectActivity.collectCondition);
    }
}
