/*
 * Lets the reload action on the loading/error view run HomeFeedController.refresh again, which
 * shows loading and refetches.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class LoadingReloadListener implements LoadingUI.ReloadListener {
    final HomeFeedController controller;

    LoadingReloadListener(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public void reload() {
        controller.refresh();
    }
}
