/*
 * Wires the view holder's five view fields to children of an inflated item view, looked up by id,
 * and clears them again on unbind. The constructor runs once per holder. Unbind may run only once
 * afterwards, because it nulls the stored target and a second call throws.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvetra.migu.R;

public class SmallNavigationFour$SmallNavigationFourViewHolder_ViewBinding implements Unbinder {
  private SmallNavigationFour.SmallNavigationFourViewHolder target;

  @UiThread
  public SmallNavigationFour$SmallNavigationFourViewHolder_ViewBinding(SmallNavigationFour.SmallNavigationFourViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type, so a layout change shows up when the holder is bound.
    target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SimpleDraweeView.class);
    target.dynamicText = Utils.findRequiredViewAsType(source, R.id.dynamic_text, "field 'dynamicText'", TextView.class);
    target.iconRl = Utils.findRequiredViewAsType(source, R.id.icon_rl, "field 'iconRl'", RelativeLayout.class);
    target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
    // This one is kept as a plain View, so any widget type under this id is accepted.
    target.red = Utils.findRequiredView(source, R.id.icon_red,"field 'red'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallNavigationFour.SmallNavigationFourViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicIcon = null;
    target.dynamicText = null;
    target.iconRl = null;
    target.iconCorner = null;
    target.red = null;
  }
}
