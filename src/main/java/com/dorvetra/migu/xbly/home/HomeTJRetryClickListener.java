/*
 * Forwards every click on its view to the TJ controller's onEyecareClick, whatever the view is.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

class HomeTJRetryClickListener implements View.OnClickListener {
    final HomeTJController controller;

    HomeTJRetryClickListener(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onEyecareClick();
    }
}
