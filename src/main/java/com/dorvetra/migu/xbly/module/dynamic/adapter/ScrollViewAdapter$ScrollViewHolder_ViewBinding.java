/*
 * Connects a scroll row holder to its line container by id and clears that field again on unbind.
 * After the first unbind target is null, so a second call throws.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class ScrollViewAdapter$ScrollViewHolder_ViewBinding<T extends ScrollViewAdapter.ScrollViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ScrollViewAdapter$ScrollViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The holder's field is cleared before target, so the repeat check above fires on any
        // later call.
        target.line = null;

        this.target = null;
    }
}
