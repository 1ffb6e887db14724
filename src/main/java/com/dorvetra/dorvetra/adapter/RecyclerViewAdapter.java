package com.dorvetra.dorvetra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of ready-made views, one item each.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<Object> data = new ArrayList<>();

    /**
     * The given list is kept, not copied, and every item in it must be a View.
     */
    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is a plain frame, so the same ready-made view can move from one holder to
        // another.
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View view = (View) data.get(position);
        // A view can have only one parent. It is taken from the holder that showed it before, or
        // addView throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears what this reused holder showed last.
        holder.item.removeAllViews();
        holder.item.addView(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout item;

        ViewHolder(FrameLayout item) {
            super(item);
            this.item = item;
        }
    }
}
