/*
 * Reacts to app bar scroll-state changes on the mine page by changing the controller's title
 * visibility and its pull-to-refresh setting together.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;

class MineStateListener extends OffsetStateListener {
    final HomeMineController controller;
    MineStateListener(HomeMineController controller){
        this.controller = controller;
    }
    @Override
    public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
        Log.i("STATE",state.name());
        // Pull-to-refresh is turned on only at full expansion and turned off only at full
        // collapse.
        if(state == ScrollState.EXPANDED){
            controller.mineTitle.setVisibility(View.INVISIBLE);
            controller.refreshLayout.setEnableRefresh(true);
        }else if(state == ScrollState.COLLAPSED){
            controller.mineTitle.setVisibility(View.VISIBLE);
            controller.refreshLayout.setEnableRefresh(false);
        }else {
            controller.mineTitle.setVisibility(View.INVISIBLE);
        }
    }
}
