/*
 * Shows the back-to-top button once the feed has scrolled more than one and a half screen heights
 * from its start, and hides it otherwise. The check runs again on every scroll callback.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final HomeFeedController controller;
    final Activity activity;

    FeedScrollListener(HomeFeedController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast holds because HomeFeedController.setupRecyclerView installs a
        // VirtualLayoutManager; any other layout manager would throw ClassCastException here.
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();

        int screenHeight = QMUIDisplayHelper.getScreenHeight(activity);
        // For example, a 1920-pixel-tall screen gives a threshold of 2880 pixels of offset before
        // the button appears.
        double triggerHeight = screenHeight * 1.5;

        if (layoutManager.getOffsetToStart() > triggerHeight) { // 超过1.5个屏幕高度
            controller.backToTopButton.setVisibility(View.VISIBLE);
        } else {
            controller.backToTopButton.setVisibility(View.GONE);
        }
    }
}
