/*
 * Looks up the five views of a grid-cell holder by id into its fields and clears them on unbind;
 * the binding object holds the holder until then. The ids and view classes here must match the
 * holder's @BindView fields and the dynamic_normal_item layout it inflates.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class NormalBottomListAdapter$NormalBottomViewHolder_ViewBinding<T extends NormalBottomListAdapter.NormalBottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NormalBottomListAdapter$NormalBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is of another class, so a mismatch fails
    // as soon as the holder is built.
    target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
    target.dynamicText = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'dynamicText'", TextView.class);
    target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
    target.dynamicLl = Utils.findRequiredViewAsType(source, R.id.dynamic_ll, "field 'dynamicLl'", LinearLayout.class);
    target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dynamicIcon = null;
    target.dynamicText = null;
    target.iconRl = null;
    target.dynamicLl = null;
    target.iconCorner = null;

    this.target = null;
  }
}
