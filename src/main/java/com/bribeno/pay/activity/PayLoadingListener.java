package com.bribeno.pay.activity;

import com.dorvetra.park.ui.LoadingUI;

/** A tap on the loading error loads the VIP page again. */
class PayLoadingListener implements LoadingUI.Callback {
    private final SunVIPPayActivity activity;

    PayLoadingListener(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        // Reloads the web page itself rather than a server request.
        activity.webView.webView.reloadPage();
    }
}
