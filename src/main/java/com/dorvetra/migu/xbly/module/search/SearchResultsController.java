/*
 * Renders search results into a vlayout RecyclerView by turning a list of beans into sub-adapters
 * of one DelegateAdapter. setItems replaces the whole list, appendItems adds a page after it, and
 * addBottomAdapter puts a feedback footer after everything. Title rows get the title click
 * listener passed in, and each footer gets the bottom callback. The adapter field is public, and
 * SearchMoreCallback calls notifyDataSetChanged on it directly.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.search.adapter.SearchBottomAdapter;
import com.dorvetra.migu.xbly.module.search.adapter.SearchListAdapter;
import com.dorvetra.migu.xbly.module.search.bean.SearchAdapterBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchResultsController {
    public DelegateAdapter adapter;
    private Context context;


    private RecyclerView recyclerView;
    /**
     * Tracks the sub-adapters built by setItems and appendItems; a footer from addBottomAdapter
     * goes straight to the DelegateAdapter and is not in this list.
     */
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private int viewType = 69002;

    private TitleAdapter.OnTitleClickListener titleClickListener;
    private SearchBottomAdapter.BottomCallback bottomClickListener;

    public SearchResultsController(Context context, RecyclerView recyclerView, TitleAdapter.OnTitleClickListener titleClickListener, SearchBottomAdapter.BottomCallback bottomClickListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.titleClickListener = titleClickListener;
        this.bottomClickListener = bottomClickListener;
        initView();
    }

    private void initView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        virtualLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool pool = DynamicAdapterFactory.getRecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        adapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the tracked list with adapters built from this page, so setAdapters drops earlier
     * pages and any footer.
     */
    public void setItems(List<Object> data) {
        adapters = buildAdapters(data);
        adapter.setAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the new page's adapters to the tracked list and re-submits all of it; a footer added
     * only through addBottomAdapter is not in that list, so it is not re-submitted.
     */
    public void appendItems(List<Object> data) {
        List<DelegateAdapter.Adapter> moreAdapters = buildAdapters(data);
        adapters.addAll(moreAdapters);
        adapter.setAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each bean to a sub-adapter in order: a TitleAdapterBean becomes a clickable
     * TitleAdapter with 20dp side margins, and a SearchAdapterBean becomes a SearchListAdapter;
     * any other object is skipped. Null or empty data yields an empty list, and setItems then
     * clears the view.
     */
    private List<DelegateAdapter.Adapter> buildAdapters(List<Object> data) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        int smlMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        // Dimensions are rounded to whole pixels by adding 0.5 before truncating.
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        if (data == null || data.size() == 0) {
            return adapters;
        }
        for (int i = 0; i < data.size(); i++) {
            Object itemObject = data.get(i);
            if (itemObject instanceof TitleAdapterBean) {
                TitleAdapterBean titleAdapterBean = (TitleAdapterBean) itemObject;
                LinearLayoutHelper helper = new LinearLayoutHelper();
                helper.setMargin(margin, 0, margin, 0);
                TitleAdapter titleAdapter = new TitleAdapter(context, helper, titleAdapterBean);
                titleAdapter.setOnTitleClickListener(titleClickListener);
                adapters.add(titleAdapter);
            } else if (itemObject instanceof SearchAdapterBean) {
                SearchAdapterBean searchAdapterBean = (SearchAdapterBean) itemObject;
                SearchListAdapter hotKeyAdapter = new SearchListAdapter(context, searchAdapterBean);
                adapters.add(hotKeyAdapter);
            }
        }
        return adapters;
    }

    public void addBottomAdapter() {
        // Each call creates a new footer and appends it after whatever the DelegateAdapter already
        // holds.
        adapter.addAdapter(new SearchBottomAdapter(context, bottomClickListener));
    }

}
