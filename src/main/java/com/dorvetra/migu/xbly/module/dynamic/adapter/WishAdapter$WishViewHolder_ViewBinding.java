/*
 * Binds the seven view fields of the wish card holder to children of its inflated layout by id,
 * and nulls them on unbind. The holder's constructor triggers the binding. Unbind can run once; a
 * second call throws because the target has already been cleared.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class WishAdapter$WishViewHolder_ViewBinding implements Unbinder {
  private WishAdapter.WishViewHolder target;

  @UiThread
  public WishAdapter$WishViewHolder_ViewBinding(WishAdapter.WishViewHolder target, View source) {
    this.target = target;

    // The icon must be the custom rounded image view. A different widget type under this id makes
    // binding fail with the field name in the message.
    target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.brief = Utils.findRequiredViewAsType(source, R.id.brief, "field 'brief'", TextView.class);
    target.dynamicTjNormalRl = Utils.findRequiredViewAsType(source, R.id.dynamic_tj_normal_rl, "field 'dynamicTjNormalRl'", RelativeLayout.class);
    // The shadow is looked up without a type, so the holder receives whatever view has that id.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishAdapter.WishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicIcon = null;
    target.subTitle = null;
    target.name = null;
    target.brief = null;
    target.dynamicTjNormalRl = null;
    target.shadow = null;
    target.listView = null;
  }
}
