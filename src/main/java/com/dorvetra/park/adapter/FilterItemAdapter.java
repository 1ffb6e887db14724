package com.dorvetra.park.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvetra.common.Manager;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.bean.FilterItemBean;
import com.dorvetra.park.common.ui.FilterItemUI;

/**
 * Shows the items of one FilterBean and refreshes when an item's selection changes.
 */
public class FilterItemAdapter extends BaseAdapter implements FilterItemUI.Callback {

    private Activity act;
    private float uiScale;
    private FilterBean filter;

    public FilterItemAdapter(Activity act) {
        this.act = act;
        this.uiScale = Manager.getUiScaleX(act);
    }

    @Override
    public int getCount() {
        // Shows no rows until setData is given a non-null filter.
        return null != filter ? filter.getFilterItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A negative position is not checked here and goes straight to the list lookup.
        return position < getCount() ? filter.getFilterItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = getItem(position);
        View view = null;

        if (null != obj && obj instanceof FilterItemBean) {
            if (null != convertView && convertView instanceof FilterItemUI) {
                ((FilterItemUI) convertView).setData((FilterItemBean) obj);
                view = convertView;
            } else {
                // The row is built with the application context rather than the activity, and this
                // adapter is passed in as the selection callback.
                FilterItemUI ui = new FilterItemUI(act.getApplicationContext(), uiScale, this);
                ui.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                ui.setData((FilterItemBean) obj);
                view = ui;
            }
        }
        return view;
    }

    public void setData(FilterBean f) {
        this.filter = f;
        notifyDataSetChanged();
    }

    public void onFilterItemSelectedChange(String name, int id) {
        // Redraws only when the filter reports that the selection changed.
        if (null != filter && filter.onSelectedChange(name, id)) {
            notifyDataSetChanged();
        }
    }
}
