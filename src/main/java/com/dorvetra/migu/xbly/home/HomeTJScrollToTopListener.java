/*
 * Smoothly scrolls the TJ feed back to its first item when the back-to-top button is clicked.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

class HomeTJScrollToTopListener implements View.OnClickListener {
    final HomeTJController controller;

    HomeTJScrollToTopListener(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // With two or fewer items in the delegate adapter, a click does nothing.
        if (controller.delegateAdapter.getItemCount() > 2) {
            controller.recyclerView.smoothScrollToPosition(0);
        }
    }
}
