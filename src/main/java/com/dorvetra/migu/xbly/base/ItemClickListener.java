/*
 * Row click handler that reports the row view and its layout position, read at click time, to the
 * adapter's item click listener.
 */
package com.dorvetra.migu.xbly.base;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    private final BaseRecyclerAdapter adapter;
    private final BaseViewHolder holder;
    ItemClickListener(BaseRecyclerAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
    }
}
