/*
 * Updates the VIP tab's top bar as its AppBarLayout moves between expanded, collapsed and
 * in-between states. The search icon and the "VIP" title show only when collapsed. Pull-to-refresh
 * is switched on when expanded and off when collapsed.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;

class HomeVipAppBarStateListener extends OffsetStateListener {
    final HomeVipController controller;

    HomeVipAppBarStateListener(HomeVipController controller) {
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
            controller.topbar.setTitle("VIP");
            controller.refreshLayout.setEnableRefresh(false);
        } else {
            controller.topbar.setTitle("");
            controller.searchIcon.setVisibility(View.INVISIBLE);
            //中间状态
        }
    }
}
