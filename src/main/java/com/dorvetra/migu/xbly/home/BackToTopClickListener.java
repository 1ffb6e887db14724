/*
 * Handles taps on the back-to-top button. It scrolls the feed to its first item and re-expands the
 * app bar, reading the adapter and app bar from the shared HomeFeedController.
 */
package com.dorvetra.migu.xbly.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BackToTopClickListener implements View.OnClickListener {
    final HomeFeedController controller;
    final RecyclerView recyclerView;

    BackToTopClickListener(HomeFeedController controller, RecyclerView recyclerView) {
        this.controller = controller;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {

        // Scrolling is skipped when the adapter holds two items or fewer, but the app bar is still
        // expanded if one has been set.
        if (recyclerView != null
                && controller.delegateAdapter != null
                && controller.delegateAdapter.getItemCount() > 2) {
            recyclerView.smoothScrollToPosition(0);
        }
        if (controller.appBarLayout != null) {
            controller.appBarLayout.setExpanded(true, true);
        }
    }
}
