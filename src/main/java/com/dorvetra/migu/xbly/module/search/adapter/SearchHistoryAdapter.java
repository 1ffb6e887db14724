/*
 * Lists past search keywords, one row per SearchHistory entry, under a LinearLayoutHelper with
 * side and bottom margins. The list starts empty and is replaced through setHistory, which also
 * refreshes the rows. Each bind writes the entry's key into the row and attaches fresh listeners
 * for the delete text and for the whole row, both built from the holder.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;
import com.dorvetra.migu.xbly.module.search.SearchHeaderController;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * setHistory stores the caller's list itself, so later changes to it show after the next
     * notify.
     */
    private List<SearchHistory> history = new ArrayList<>();
    SearchHeaderController.KeywordCallback listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	bindHolder((SearchHistoryViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public SearchHistoryAdapter(Context context, SearchHeaderController.KeywordCallback listener) {
       this.context = context;
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int p_5 = (int)(context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int p_10 = (int)(context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Left and right get the dp_20 size, top gets none, and bottom gets the dp_10 size.
        helper.setMargin(p_10, 0, p_10, p_5);
        return helper;
    }


    public SearchHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.search_history_item,
                parent, false));
    }


    public void bindHolder(SearchHistoryViewHolder holder, int position) {
        // position runs from 0 to history.size()-1 because getItemCount returns that size.
        holder.bind(history.get(position));
    }

    @Override
    public int getItemCount() { return history.size(); }

    @Override
    public int getItemViewType(int i) { return 102; }

    public void setHistory(List<SearchHistory> history){
        // A null list keeps the current one, but the rows are still refreshed.
        if(history!=null)
            this.history = history;

        notifyDataSetChanged();
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder{
        final SearchHistoryAdapter adapter = SearchHistoryAdapter.this;
        private View rootView;
        @BindView(R.id.delete) TextView delete;
        @BindView(R.id.key) TextView key;

        SearchHistory item;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(SearchHistory searchHistory){
            // For a null entry nothing changes, so a recycled holder keeps its earlier key, item
            // and listeners.
            if(searchHistory!=null){
                // item is set before the listeners are created, and those listeners are given only
                // the holder.
                item = searchHistory;
                key.setText(searchHistory.getKey());
                delete.setOnClickListener(new HistoryClearListener(this));
                rootView.setOnClickListener(new HistoryItemClickListener(this));
            }
        }
    }
}
