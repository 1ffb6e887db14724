/*
 * Connects a normal item holder to its icon image, label, icon container and corner tag views, and
 * disconnects it again. The constructor looks each one up by id under source and stores it in the
 * target. unbind nulls the four fields, then target itself, so it works once per binding.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class NormalAdapter$NormalViewHolder_ViewBinding<T extends NormalAdapter.NormalViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NormalAdapter$NormalViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
        target.dynamicText = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'dynamicText'", TextView.class);
        target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
        target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Repeat calls find target null and fail here, since target is cleared only after the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dynamicIcon = null;
        target.dynamicText = null;
        target.iconRl = null;
        target.iconCorner = null;

        this.target = null;
    }
}
