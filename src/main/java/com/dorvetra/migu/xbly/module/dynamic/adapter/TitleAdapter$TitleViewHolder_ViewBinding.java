/*
 * Ties a TitleViewHolder to its layout. The constructor looks up six views by id and stores them
 * in the holder's fields, and unbind clears them. A second unbind throws.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class TitleAdapter$TitleViewHolder_ViewBinding<T extends TitleAdapter.TitleViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TitleAdapter$TitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The bottom button and the three text views are checked and cast to their types, so a
        // missing view or a view of another type throws here.
        target.titleBottomView = Utils.findRequiredViewAsType(source, R.id.title_bottom_view, "field 'titleBottomView'", Button.class);
        // The second bottom view and the link area are taken as plain Views, because the adapter
        // only toggles their visibility and click listener.
        target.titleBottomView2 = Utils.findRequiredView(source, R.id.title_bottom_view2, "field 'titleBottomView2'");
        target.dynamicTitleText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_text, "field 'dynamicTitleText'", TextView.class);
        target.dynamicTitleSubText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_sub_text, "field 'dynamicTitleSubText'", TextView.class);
        target.dynamicTitleLink = Utils.findRequiredView(source, R.id.dynamic_title_link, "field 'dynamicTitleLink'");
        target.linkText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_link_text, "field 'linkText'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBottomView = null;
        target.titleBottomView2 = null;
        target.dynamicTitleText = null;
        target.dynamicTitleSubText = null;
        target.dynamicTitleLink = null;
        target.linkText = null;

        // Clearing target makes a repeated call fail at the null check.
        this.target = null;
    }
}
