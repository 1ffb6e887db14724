/*
 * Binds CollectFragment's annotated view fields to views found in its inflated layout and clears
 * them again on unbind. The constructor must run after the layout is inflated. Every lookup is
 * required, so a missing id or a wrong view type fails at once. unbind works once: a second call
 * finds no target and throws.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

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

public class CollectFragment_ViewBinding<T extends CollectFragment> implements Unbinder
{
  protected T target;

  @UiThread
  public CollectFragment_ViewBinding(T paramT, View paramView)
  {
    // Kept so unbind can later null the same fragment's fields.
    this.target = paramT;
    paramT.searchRecycler = Utils.findRequiredViewAsType(paramView, R.id.search_recycler, "field 'searchRecycler'", RecyclerView.class);
    paramT.imgNodata = Utils.findRequiredViewAsType(paramView, R.id.img_nodata, "field 'imgNodata'", ImageView.class);
    paramT.loadMessage = Utils.findRequiredViewAsType(paramView, R.id.load_message, "field 'loadMessage'", TextView.class);
    paramT.button = Utils.findRequiredViewAsType(paramView, R.id.button, "field 'button'", TextView.class);
    paramT.searchLoadRl = Utils.findRequiredViewAsType(paramView, R.id.search_load_rl, "field 'searchLoadRl'", RelativeLayout.class);
    paramT.refreshLayout = Utils.findRequiredViewAsType(paramView, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    paramT.mainLayout = Utils.findRequiredViewAsType(paramView, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    t.searchRecycler = null;
    t.imgNodata = null;
    t.loadMessage = null;
    t.button = null;
    t.searchLoadRl = null;
    t.refreshLayout = null;
    t.mainLayout = null;
    // Dropping the target marks the binding as cleared for the check above.
    this.target = null;
  }
}
