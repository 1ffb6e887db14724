package com.dorvetra.migu.xbly.module.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.xbly.module.collect.bean.CollectResultBean;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.adapter.TitleAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.resource.ResourceListItemAdapter;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the collection as title rows and resource lists, and carries the edit-mode selection
 * across all lists.
 */
public class CollectAdapter {
    private final Context context;
    private final DelegateAdapter delegateAdapter;
    private final TitleAdapter.OnTitleClickListener titleClickListener;
    private final int listType;
    private final List<ResourceListItemAdapter> listAdapters = new ArrayList<>();

    public CollectAdapter(Context context, RecyclerView recyclerView, TitleAdapter.OnTitleClickListener titleClickListener, int listType) {
        this.context = context;
        this.titleClickListener = titleClickListener;
        this.listType = listType;
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * items is an ordered mix. A TitleAdapterBean becomes a header row and a CollectResultBean
     * becomes a list, and any other type is skipped. Each call replaces every sub-adapter, so any
     * selection held in the old lists is lost.
     */
    public void setData(List<Object> items) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        listAdapters.clear();
        for (Object item : items) {
            if (item instanceof TitleAdapterBean) {
                // the group's header lines up with its rows (ResourceListItemAdapter's 20dp sides)
                LinearLayoutHelper helper = new LinearLayoutHelper();
                // getDimension gives float pixels and the cast truncates, so the added 0.5 rounds
                // instead. For example, 20dp at density 2.625 is 52.5, which becomes 53, not 52.
                int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
                helper.setMargin(margin, 0, margin, 0);
                TitleAdapter title = new TitleAdapter(context, helper, (TitleAdapterBean) item);
                title.setOnTitleClickListener(titleClickListener);
                adapters.add(title);
            } else if (item instanceof CollectResultBean) {
                // Only these lists take part in edit mode, selection and deletion; title rows
                // never do.
                ResourceListItemAdapter list = new ResourceListItemAdapter(context, ((CollectResultBean) item).getContent(), listType);
                listAdapters.add(list);
                adapters.add(list);
            }
        }
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        for (ResourceListItemAdapter list : listAdapters)
            list.setShowCollect(editMode);
    }

    /**
     * Selections are merged across all lists. If two lists hold the same key, the entry from the
     * later list wins.
     */
    public HashMap<String, ResourceDetailBean> getSelectedMap() {
        HashMap<String, ResourceDetailBean> selected = new HashMap<>();
        for (ResourceListItemAdapter list : listAdapters)
            selected.putAll(list.getSelectIds());
        return selected;
    }

    /**
     * Each list drops its own selected rows first; one notify on the whole adapter then redraws
     * them all.
     */
    public void removeSelected() {
        for (ResourceListItemAdapter list : listAdapters)
            list.delete();
        delegateAdapter.notifyDataSetChanged();
    }
}
