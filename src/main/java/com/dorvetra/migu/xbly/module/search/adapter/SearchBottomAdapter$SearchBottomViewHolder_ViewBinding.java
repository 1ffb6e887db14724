/*
 * Looks up the five views of the search bottom holder by id under the given root and stores them
 * in the holder's fields; unbind nulls the same five fields and then target. Once target is null,
 * a further unbind throws IllegalStateException.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class SearchBottomAdapter$SearchBottomViewHolder_ViewBinding<T extends SearchBottomAdapter.SearchBottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchBottomAdapter$SearchBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // titleBottomView2 is a plain View, so it uses findRequiredView with no type check; the others
    // are cast to their declared widget types and fail if the type does not match.
    target.titleBottomView2 = Utils.findRequiredView(source, R.id.title_bottom_view2, "field 'titleBottomView2'");
    target.imgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    target.loadMessage = Utils.findRequiredViewAsType(source, R.id.load_message, "field 'loadMessage'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.searchLoadRl = Utils.findRequiredViewAsType(source, R.id.search_load_rl, "field 'searchLoadRl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBottomView2 = null;
    target.imgNodata = null;
    target.loadMessage = null;
    target.button = null;
    target.searchLoadRl = null;

    this.target = null;
  }
}
