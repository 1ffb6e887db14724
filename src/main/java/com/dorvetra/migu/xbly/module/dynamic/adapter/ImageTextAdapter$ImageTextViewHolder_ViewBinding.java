/*
 * Connects an image-text row holder to its five child views and disconnects it again. The
 * constructor finds each view by id under source, checks it against the expected class and stores
 * it in the matching target field. unbind nulls those same fields and then drops target, so each
 * binding can be unbound once.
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

public class ImageTextAdapter$ImageTextViewHolder_ViewBinding<T extends ImageTextAdapter.ImageTextViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ImageTextAdapter$ImageTextViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is what findRequiredViewAsType reports if the id is missing from
        // source or the view found there has another class.
        target.dynamicImageTextTitle = Utils.findRequiredViewAsType(source, R.id.dynamic_image_text_title, "field 'dynamicImageTextTitle'", TextView.class);
        target.dynamicImageTextBrief = Utils.findRequiredViewAsType(source, R.id.dynamic_image_text_brief, "field 'dynamicImageTextBrief'", TextView.class);
        target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
        target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
        target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call sees target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dynamicImageTextTitle = null;
        target.dynamicImageTextBrief = null;
        target.dynamicIcon = null;
        target.iconRl = null;
        target.iconCorner = null;

        this.target = null;
    }
}
