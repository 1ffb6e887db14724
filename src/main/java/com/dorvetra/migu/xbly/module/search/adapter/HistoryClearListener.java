/*
 * Deletes the search-history record of the tapped row, running the database delete on the shared
 * background executor so the click handler never blocks the UI thread.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.home.XbApplication;

/**
 * 搜索记录清除监听
 */

class HistoryClearListener implements View.OnClickListener {

    final SearchHistoryAdapter.SearchHistoryViewHolder holder;

    HistoryClearListener(SearchHistoryAdapter.SearchHistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // holder.item is read when the task runs, not when tapped, so the holder's current
                // item is the one deleted.
                XbApplication.getDatabase().searchHistoryDao().delete(holder.item);
            }
        });
    }
}
