package com.bribeno.module.minecollect.fragment;

import com.bribeno.module.minecollect.adapter.CollectResultAdapter;

/** The footer asks for the next page of the collection; at the end it shows the slogan. */
class AdapterItemListener implements CollectResultAdapter.LoadMoreListener {
    private final CollectPageFragment fragment;

    AdapterItemListener(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        // Same call as the scroll listener, so footer taps and scrolling page alike.
        fragment.loadNextPage(false, false);
    }

    @Override
    public void onLoadEnd() {
        // Called once a short page ends the collection.
        fragment.adapter.getFooterViewHolder().showMessage("");
    }
}
