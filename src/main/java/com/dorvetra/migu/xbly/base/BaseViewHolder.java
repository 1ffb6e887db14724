/*
 * Row holder that finds child views by id inside its item view and caches each result in a sparse
 * array, so repeated lookups during binding skip the view tree walk. The typed getters and the
 * chained setters all go through the same cache.
 */
package com.dorvetra.migu.xbly.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public  class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    /**
     * An id with no match is searched again on each call, since the cache returns null for it; the
     * cast is unchecked, so a wrong type only fails where the result is used.
     */
    private <T extends View> T findCachedView(int id) {
        View view = views.get(id);
        if (null == view) {
            view = this.itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getView(int id) {
        return findCachedView(id);
    }

    public TextView getTextView(int id) {
        return (TextView)getView(id);
    }



    public Button getButton(int id) {
        return (Button)getView(id);
    }

    public ImageView getImageView(int id){
        return (ImageView)getView(id);
    }

    public ImageButton getImageButton(int id){
        return (ImageButton)getView(id);
    }

    public EditText getEditText(int id){
        return (EditText)getView(id);
    }

    public BaseViewHolder setText2(int id, String value) {
        TextView view = findCachedView(id);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int res){
        findCachedView(id).setBackgroundResource(res);
        return this;
    }

    public BaseViewHolder setOnClickListener2(int id, View.OnClickListener listener) {
        findCachedView(id).setOnClickListener(listener);
        return this;
    }


}
