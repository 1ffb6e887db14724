/*
 * Forwards a tap on a search-history row to the adapter's keyword listener, passing the row's
 * stored key; the tap is dropped when no listener is set.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.view.View;

/**
 * adapter 中的listener
 */

class HistoryItemClickListener implements View.OnClickListener {

    final SearchHistoryAdapter.SearchHistoryViewHolder holder;

    HistoryItemClickListener(SearchHistoryAdapter.SearchHistoryViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null)
            holder.adapter.listener.onKeywordClick(holder.item.getKey());
    }
}
