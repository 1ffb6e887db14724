/*
 * Updates the See tab's top bar as its AppBarLayout moves between expanded, collapsed and
 * in-between states. The search icon and the "看" title show only when collapsed. Pull-to-refresh
 * is switched on when expanded and off when collapsed.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;

class SeeAppBarStateListener extends OffsetStateListener {
    final HomeSeeController controller;

    SeeAppBarStateListener(HomeSeeController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
        Log.i("STATE", state.name());
        if (state == ScrollState.EXPANDED) {
            controller.searchIcon.setVisibility(View.INVISIBLE);
            controller.refreshLayout.setEnableRefresh(true);
            //展开状态
            controller.topbar.setTitle("");
        } else if (state == ScrollState.COLLAPSED) {
            controller.searchIcon.setVisibility(View.VISIBLE);
            //折叠状态
            controller.topbar.setTitle("看");
            controller.refreshLayout.setEnableRefresh(false);
        } else {
            controller.topbar.setTitle("");
            controller.searchIcon.setVisibility(View.INVISIBLE);
            //中间状态
        }
    }
}
