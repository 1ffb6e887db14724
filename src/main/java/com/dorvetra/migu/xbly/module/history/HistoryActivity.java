package com.dorvetra.migu.xbly.module.history;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.ResourceListItemAdapter;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Collections;
import java.util.List;

/**
 * Play history: the resources stored in the history table, newest first.
 */
public class HistoryActivity extends BaseNormalActivity {
    DelegateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("历史记录");
        RecyclerView list = (RecyclerView) findViewById(R.id.history_list);
        final View empty = findViewById(R.id.history_empty);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, true);
        list.setAdapter(adapter);
        // Observing with this activity as owner ties the updates to its lifecycle. They arrive
        // only while the activity is started, and the observer is removed on destroy.
        XbApplication.getDatabase().historyDao().getAllLive().observe(this, new Observer<List<ResourceDetailBean>>() {
            @Override
            public void onChanged(@Nullable List<ResourceDetailBean> history) {
                // A null list counts as empty and shows the empty view.
                empty.setVisibility(history == null || history.isEmpty() ? View.VISIBLE : View.GONE);
                // Each change replaces the single sub-adapter with one built from the new list.
                // The previous one is dropped rather than updated.
                adapter.setAdapters(Collections.<DelegateAdapter.Adapter>singletonList(
                        new ResourceListItemAdapter(HistoryActivity.this, history)));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
