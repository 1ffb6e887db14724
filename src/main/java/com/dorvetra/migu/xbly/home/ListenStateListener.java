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
            controller.listenIcon.setVisibility(View.INVISIBLE);
            controller.refreshLayout.b(true);
            controller.topbar.a("");
        } else if (state == ScrollState.COLLAPSED) {
            controller.listenIcon.setVisibility(View.VISIBLE);
            controller.topbar.a("听");
            controller.refreshLayout.b(false);
        } else {
            controller.listenIcon.setVisibility(View.INVISIBLE);
            controller.topbar.a("");
        }
    }

};
