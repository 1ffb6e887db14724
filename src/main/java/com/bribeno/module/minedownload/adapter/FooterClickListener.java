package com.bribeno.module.minedownload.adapter;

import android.view.View;

/** A tap on the list footer shows the spinner and asks for the next page. */
class FooterClickListener implements View.OnClickListener {
    private final DownloadAdapter.FooterViewHolder holder;
    private final DownloadAdapter adapter;

    FooterClickListener(DownloadAdapter.FooterViewHolder holder, DownloadAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a callback a tap does nothing, not even show the spinner.
        if (adapter.callback != null) {
            holder.showLoading();
            adapter.callback.onLoadMore();
        }
    }
}
