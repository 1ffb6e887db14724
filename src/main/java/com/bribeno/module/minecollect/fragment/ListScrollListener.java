package com.bribeno.module.minecollect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bribeno.module.minecollect.activity.MineCollectActivity;

/** Scrolling the footer into view asks for the next page while more may come. */
class ListScrollListener extends RecyclerView.OnScrollListener {
    private final CollectPageFragment fragment;

    ListScrollListener(CollectPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling stops, no page is in flight and a first page is shown.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || fragment.loadingMore || !fragment.dataLoaded)
            return;
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // A total that is a multiple of the limit means the last page was full, e.g. 40 with limit
        // 20; 35 means the end.
        if (last == fragment.adapter.getItemCount() - 1 && fragment.items.size() % MineCollectActivity.collectCondition.getLimit() == 0)
            fragment.loadNextPage(false, false);
    }
}
