/*
 * Reacts to scrolling of the TJ feed's RecyclerView. It mirrors the list's offset onto the
 * controller's view and shows or hides the back-to-top button. The RecyclerView must use a
 * VirtualLayoutManager, or the cast in onScrolled throws.
 */
package com.dorvetra.migu.xbly.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

class HomeTJScrollListener extends RecyclerView.OnScrollListener {
    final HomeTJController controller;

    HomeTJScrollListener(HomeTJController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        // getOffsetToStart is the distance scrolled from the first item; scrolling controller.view
        // by the same amount keeps that view in step with the list.
        controller.view.scrollTo(0, layoutManager.getOffsetToStart());
        // The back-to-top button appears once the list is more than 1.5 screen heights from its
        // start.
        if (layoutManager.getOffsetToStart() > QMUIDisplayHelper.getScreenHeight(controller.getContext()) * 1.5) {
            controller.toTop.setVisibility(View.VISIBLE);
        } else {
            controller.toTop.setVisibility(View.GONE);
        }
    }
}
