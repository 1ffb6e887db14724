/*
 * Connects SearchPageFragment's @BindView fields to views inside the inflated layout, and clears
 * them again on unbind; ButterKnife.bind in createView creates this binding. Each lookup is
 * required, so a layout that lacks one of these ids, or holds a view of another type, makes
 * binding fail with an exception that names the field.
 */
package com.dorvetra.migu.xbly.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;

public class SearchPageFragment_ViewBinding<T extends SearchPageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is used only in the error message when the id is missing or the view
    // has another type.
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'searchRecycler'", RecyclerView.class);
    target.imgNodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    target.loadMessage = Utils.findRequiredViewAsType(source, R.id.load_message, "field 'loadMessage'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.searchLoadRl = Utils.findRequiredViewAsType(source, R.id.search_load_rl, "field 'searchLoadRl'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once, and a second call throws. Afterwards all seven view fields on the
    // fragment are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchRecycler = null;
    target.imgNodata = null;
    target.loadMessage = null;
    target.button = null;
    target.searchLoadRl = null;
    target.refreshLayout = null;
    target.mainLayout = null;

    this.target = null;
  }
}
