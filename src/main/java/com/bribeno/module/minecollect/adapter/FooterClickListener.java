package com.bribeno.module.minecollect.adapter;

import android.view.View;

/** A tap on the list footer shows the spinner and asks for the next page. */
class FooterClickListener implements View.OnClickListener {
    private final CollectResultAdapter.FooterViewHolder holder;
    private final CollectResultAdapter adapter;

    FooterClickListener(CollectResultAdapter.FooterViewHolder holder, CollectResultAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A null listener means the last page was reached, so a tap shows no spinner.
        if (adapter.loadMoreListener != null) {
            holder.showLoading();
            adapter.loadMoreListener.onLoadStart();
        }
    }
}
