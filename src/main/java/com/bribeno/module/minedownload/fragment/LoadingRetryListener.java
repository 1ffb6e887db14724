package com.bribeno.module.minedownload.fragment;

import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading view's error shows the page's downloads again. */
class LoadingRetryListener implements LoadingUI.Callback {
    private final DownloadPageFragment fragment;

    LoadingRetryListener(DownloadPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        // Each tap starts a new load; repeated taps are not filtered.
        fragment.loadData();
    }
}
