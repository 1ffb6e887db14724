package com.bribeno.module.order.adapter;

import android.view.View;

/** A tap on the list footer shows the spinner and asks for the next page. */
class FooterClickListener implements View.OnClickListener {
    private final OrderAdapter.FooterViewHolder holder;
    private final OrderAdapter adapter;

    FooterClickListener(OrderAdapter.FooterViewHolder holder, OrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // With no load-more listener the tap does nothing, and no spinner shows for a page that
        // would never come.
        if (adapter.loadMoreListener != null) {
            holder.showLoading();
            adapter.loadMoreListener.onLoadMore();
        }
    }
}
