/*
 * Connects the row views of a DevicesAdapter.ViewHolder to its annotated fields and clears them
 * again. The constructor finds each view in the inflated row by id and stores it in the holder's
 * package-visible fields. unbind nulls the same fields and may run only once. ButterKnife.bind in
 * ViewHolder finds this class by the holder's binary name plus _ViewBinding, so the name and
 * package must stay as they are.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

/***
 * ButterKnife.bind(this, view)
 */
public class DevicesAdapter$ViewHolder_ViewBinding<T extends DevicesAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DevicesAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // ButterKnife's Utils throws an IllegalStateException naming the quoted field when an id
        // is missing from the row, or when the found view is not of the given class.
        target.mLvTvitemImage = Utils.findRequiredViewAsType(source, R.id.lv_tvitem_image, "field 'mLvTvitemImage'", TextView.class);
        target.mListviewItemLineOne = Utils.findRequiredViewAsType(source, R.id.listview_item_line_one, "field 'mListviewItemLineOne'", TextView.class);
        target.mLvTvitemSelectImage = Utils.findRequiredViewAsType(source, R.id.lv_tvitem_select_image, "field 'mLvTvitemSelectImage'", TextView.class);
        target.mLvTvitemSelectdefaultImage = Utils.findRequiredViewAsType(source, R.id.lv_tvitem_selectdefault_image, "field 'mLvTvitemSelectdefaultImage'", ImageView.class);
        // The divider is stored as a plain View, so no type check is made.
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        target.mRlItemHeight = Utils.findRequiredViewAsType(source, R.id.rl_item_height, "field 'mRlItemHeight'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, since the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLvTvitemImage = null;
        target.mListviewItemLineOne = null;
        target.mLvTvitemSelectImage = null;
        target.mLvTvitemSelectdefaultImage = null;
        target.mVLine = null;
        target.mRlItemHeight = null;
        this.target = null;
    }
}
