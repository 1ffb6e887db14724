/*
 * Connects LoadingUI's reload action to the activity, so a reload from the overlay shows loading
 * and fetches the orders again.
 */
package com.dorvetra.migu.xbly.module.order;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class MyorderReloadListener implements LoadingUI.ReloadListener {
    final MyorderActivity activity;

    MyorderReloadListener(MyorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        activity.loadOrders();
    }
}
