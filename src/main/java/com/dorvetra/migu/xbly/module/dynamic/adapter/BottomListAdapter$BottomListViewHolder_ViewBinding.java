/*
 * Finds the three child views of a BottomListViewHolder in its item view by id and stores them in
 * the holder's fields, then sets those fields back to null on unbind. Binding happens in the
 * constructor, and unbind works only once, because a second call finds target null and throws.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class BottomListAdapter$BottomListViewHolder_ViewBinding<T extends BottomListAdapter.BottomListViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BottomListAdapter$BottomListViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the view has
        // another type.
        target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
        target.dynamicText = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'dynamicText'", TextView.class);
        target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dynamicIcon = null;
        target.dynamicText = null;
        target.iconRl = null;

        // Dropping the holder reference here is what makes a repeated unbind fail with the
        // exception above.
        this.target = null;
    }
}
