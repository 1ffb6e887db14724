/*
 * Maps app bar states to the listen page's toolbar. Pull-to-refresh is enabled only when fully
 * expanded, and the search icon and the "听" title appear only when collapsed.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;

class ListenStateListener extends OffsetStateListener {
    final HomeListenController controller;

    ListenStateListener(HomeListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(AppBarLayout layout, ScrollState state) {
        Log.i("STATE", state.name());
        if (state == ScrollState.EXPANDED) {
            controller.searchIcon.setVisibility(View.INVISIBLE);
            controller.refreshLayout.setEnableRefresh(true);
            controller.topbar.setTitle("");
        } else if (state == ScrollState.COLLAPSED) {
            controller.searchIcon.setVisibility(View.VISIBLE);
            controller.topbar.setTitle("听");
            controller.refreshLayout.setEnableRefresh(false);
        } else {
            // In the in-between state the refresh flag is left alone, so it keeps whatever the
            // last full expand or collapse set.
            controller.searchIcon.setVisibility(View.INVISIBLE);
            controller.topbar.setTitle("");
        }
    }

};
