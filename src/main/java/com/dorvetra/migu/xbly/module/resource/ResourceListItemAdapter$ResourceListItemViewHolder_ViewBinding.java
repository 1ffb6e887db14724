/*
 * Fills the five child-view fields of a resource list row's view holder by looking each one up by
 * id in the row view. unbind() nulls those fields again so the holder no longer keeps the views.
 */
package com.dorvetra.migu.xbly.module.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class ResourceListItemAdapter$ResourceListItemViewHolder_ViewBinding<T extends ResourceListItemAdapter.ResourceListItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ResourceListItemAdapter$ResourceListItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", SelectableRoundedImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemBrief = Utils.findRequiredViewAsType(source, R.id.item_brief, "field 'itemBrief'", TextView.class);
    // collectView is a plain View field, so it is looked up without a type cast.
    target.collectView = Utils.findRequiredView(source, R.id.collect_view, "field 'collectView'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImg = null;
    target.itemTitle = null;
    target.itemBrief = null;
    target.collectView = null;
    target.icon = null;

    this.target = null;
  }
}
