/*
 * Retry hook for the loading screen: each reload request calls the activity's loadSeries with
 * false.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class LoadingReloadListener implements LoadingUI.ReloadListener {
    final VideoPlayActivity activity;

    LoadingReloadListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        this.activity.loadSeries(false);
    }
}
