package com.dorvetra.park.fragment;

import com.dorvetra.park.ui.LoadingUI;

/** Tap on the failed loading view: the tab loads its page again. */
class LoadingRetryListener implements LoadingUI.Callback {
    private final LoadableView page;

    LoadingRetryListener(LoadableView page) {
        this.page = page;
    }

    @Override
    public void reload() {
        // A retry just calls refresh, which does nothing unless the tab overrides it.
        page.refresh();
    }
}
