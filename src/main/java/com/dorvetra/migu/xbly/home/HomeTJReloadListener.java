/*
 * Retries the TJ feed from the loading placeholder with both flags false, which is the same path
 * as a first load.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class HomeTJReloadListener implements LoadingUI.ReloadListener {
    final HomeTJController controller;

    HomeTJReloadListener(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public void reload() {
        controller.fetchData(false, false);
    }
}
