package com.bribeno.module.minedownload.fragment;

import android.view.View;

import com.bribeno.module.minedownload.adapter.DownloadAdapter;

/** The adapter's calls: all downloads are shown at once, and an emptied list shows the no-data view. */
class DownloadItemActionListener implements DownloadAdapter.AdapterCallback {
    private final DownloadPageFragment fragment;

    DownloadItemActionListener(DownloadPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Everything is already shown, so a footer tap only clears the footer text.
        fragment.adapter.getFooterViewHolder().setFooterText("");
    }

    @Override
    public void onEmpty() {
        // Used once the list runs empty; the no-data view then replaces the list.
        fragment.viewHolder.mRlNodata.setVisibility(View.VISIBLE);
        fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
    }
}
