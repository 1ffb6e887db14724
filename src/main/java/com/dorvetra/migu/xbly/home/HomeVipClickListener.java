/*
 * A click listener that keeps a reference to the VIP controller; its onClick takes no action.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

class HomeVipClickListener implements View.OnClickListener {
    final HomeVipController controller;

    HomeVipClickListener(HomeVipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {

    }
}
