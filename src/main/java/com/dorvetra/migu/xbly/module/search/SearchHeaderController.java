/*
 * Builds the search page header as a vlayout RecyclerView whose DelegateAdapter holds a hot
 * keyword block and a search history block, each of which can gain a title row. The constructor
 * sets up the layout manager, shared view pool and adapters in one pass, and the other members
 * rely on them existing. Keyword taps from both blocks go to the single KeywordCallback passed in.
 * HotKeyCollapseListener and updateHistory later insert or remove the two title adapters in place,
 * and updateHistory relies on the history adapter staying last in the list.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.search.adapter.HotKeyAdapter;
import com.dorvetra.migu.xbly.module.search.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchHeaderController {
    /**
     * Package-visible so HotKeyCollapseListener can insert the hot title into it.
     */
    DelegateAdapter delegateAdapter;
    SearchHistoryAdapter searchHistoryAdapter;
    TitleAdapter hotTitleAdapter;
    TitleAdapter historyTitleAdapter;

    private Context context;

    private RecyclerView recyclerView;
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private KeywordCallback keywordCallback;

    public SearchHeaderController(Context context, RecyclerView recyclerView, KeywordCallback callback) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.keywordCallback = callback;
        initLayout();

    }

    private void initLayout() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        virtualLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // Uses the recycled view pool sized for the vlayout view types of the dynamic lists.
        RecyclerView.RecycledViewPool pool = DynamicAdapterFactory.getRecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        // The DelegateAdapter is built on the same VirtualLayoutManager the RecyclerView uses;
        // passing true lets sub-adapters that report the same item type share view holders.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        initAdapters();
        // setAdapters runs after initAdapters because initAdapters replaces the adapters field
        // with a new list.
        delegateAdapter.setAdapters(adapters);

    }

    private void initAdapters() {
        // Converts the 20dp dimension to whole pixels, rounding to nearest by adding 0.5 before
        // truncating; for example 52.5 px becomes 53.
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        adapters = new LinkedList<>();
        TitleAdapterBean hotTitleBean = new TitleAdapterBean(8001, "热门搜索");
        LinearLayoutHelper hotTitleHelper = new LinearLayoutHelper();
        hotTitleHelper.setMargin(margin, 0, margin, 0);
        // the hot title is only inserted once the hot key adapter reports back
        hotTitleAdapter = new TitleAdapter(context, hotTitleHelper, hotTitleBean);
        // The collapse listener lets the hot key adapter trigger insertion of hotTitleAdapter at
        // position 0.
        adapters.add(new HotKeyAdapter(context, keywordCallback,new HotKeyCollapseListener(this)));

        TitleAdapterBean searchTitleBean = new TitleAdapterBean(8001, "历史搜索");
        LinearLayoutHelper listHelper = new LinearLayoutHelper();
        listHelper.setMargin(margin, 0, margin, 0);
        // Created here but kept out of the list until updateHistory sees a non-empty history.
        historyTitleAdapter = new TitleAdapter(context, listHelper, searchTitleBean);
        searchHistoryAdapter = new SearchHistoryAdapter(context, keywordCallback);
        // Must stay the last adapter: updateHistory inserts the history title at count minus one,
        // which is just before this adapter only while it is last.
        adapters.add(searchHistoryAdapter);
    }

    /**
     * Pushes new rows to the history adapter and shows the history title only when there is at
     * least one row; a null list changes nothing. With adapters [hot title, hot keys, history] the
     * count is 3, so the title goes to index 2, right above the history rows.
     */
    public void updateHistory(List<SearchHistory> history) {
        if (history != null) {
            searchHistoryAdapter.setHistory(history);
            if (historyTitleAdapter != null) {
                // Removing first means repeated calls never add a second title, and an empty list
                // leaves it removed.
                delegateAdapter.removeAdapter(historyTitleAdapter);
                if (history.size() > 0) {
                    delegateAdapter.addAdapter(delegateAdapter.getAdaptersCount() - 1, historyTitleAdapter);
                }
                delegateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the keyword tapped in either the hot key block or the history block.
     */
    public interface KeywordCallback {
        void onKeywordClick(String keyword);
    }
}
