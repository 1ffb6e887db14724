/*
 * Row long-click handler that reports the row view and its layout position to the adapter's
 * long-click listener. It returns true, which consumes the event so no click follows.
 */
package com.dorvetra.migu.xbly.base;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    private final BaseRecyclerAdapter adapter;
    private final BaseViewHolder holder;
    ItemLongClickListener(BaseRecyclerAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public boolean onLongClick(View v) {
        adapter.longClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
        return true;
    }
}
