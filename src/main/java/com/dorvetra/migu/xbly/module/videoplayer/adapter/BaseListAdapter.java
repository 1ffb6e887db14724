/*
 * Keeps an in-memory list behind an Android BaseAdapter. Count, item lookup and ids read straight
 * from that list. The methods that change the list, other than addAll, call notifyDataSetChanged
 * after a change so attached views redraw. Item ids are just positions, so an item's id shifts
 * whenever earlier items are inserted or removed.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List适配器基类.
 *
 * @param <T> 需要显示的Item类型
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so the caller and the adapter see
        // each other's changes.
        this.items = items;
    }

    public BaseListAdapter(Context context, T[] items) {
        this.context = context;
        this.items = new ArrayList<>();
        Collections.addAll(this.items, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addFirst(T newItem) {
        this.items.add(0, newItem);
        notifyDataSetChanged();
    }

    public void insert(T newItem, int idx) {
        int size = this.items.size();
        // Indexes past the end are clamped: with 3 items, insert(x, 10) puts x at index 3, the
        // end.
        idx = Math.min(idx, size);
        this.items.add(idx, newItem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items){
        // Leaves calling notifyDataSetChanged to the caller.
        this.items.addAll(items);
    }

    public void removeAt(int idx) {
        if (idx <= items.size() - 1) {
            items.remove(idx);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        int idx = 0;
        for (T i : items) {
            // Matches on hashCode alone and removes only the first match; a null argument throws
            // NullPointerException here.
            if (item.hashCode() == i.hashCode()) {
                removeAt(idx);
                break;
            }
            idx += 1;
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

}
