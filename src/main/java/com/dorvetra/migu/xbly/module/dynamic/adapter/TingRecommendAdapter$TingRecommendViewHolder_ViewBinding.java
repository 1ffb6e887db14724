/*
 * Ties a TingRecommendViewHolder to its layout. The constructor looks up the icon, title, divider
 * and music-name views by id and stores them in the holder's fields, and unbind clears those
 * fields. A binding can be cleared only once, because a second unbind throws.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class TingRecommendAdapter$TingRecommendViewHolder_ViewBinding<T extends TingRecommendAdapter.TingRecommendViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TingRecommendAdapter$TingRecommendViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing from the layout or has another type, so a
        // layout change shows up as soon as the holder is built.
        target.icon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'icon'", SelectableRoundedImageView.class);
        target.dynamicTitleText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_text, "field 'dynamicTitleText'", TextView.class);
        target.tingRecommendDivided = Utils.findRequiredViewAsType(source, R.id.ting_recommend_divided, "field 'tingRecommendDivided'", ImageView.class);
        target.tingMusic = Utils.findRequiredViewAsType(source, R.id.ting_music, "field 'tingMusic'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Clearing target at the end is what makes a repeated call land here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.dynamicTitleText = null;
        target.tingRecommendDivided = null;
        target.tingMusic = null;

        this.target = null;
    }
}
