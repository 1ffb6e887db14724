/*
 * Binds HomeListenController's twelve view fields by id and releases them again. The constructor
 * looks each id up under source and casts the view to the field's type. unbind nulls every field
 * and the stored target, so each instance can be unbound once. The target's fields are
 * package-private, which lets this same-package class assign them directly.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;

public class HomeListenController_ViewBinding<T extends HomeListenController> implements Unbinder {
  /**
   * Set to null by unbind; that null also marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public HomeListenController_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentHomeUserIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_user_icon, "field 'fragmentHomeUserIcon'", ImageView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.collapsingTopbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'collapsingTopbarLayout'", QMUICollapsingTopBarLayout.class);
    target.fragmentHomeSearchRl = Utils.findRequiredViewAsType(source, R.id.fragment_home_search_rl, "field 'fragmentHomeSearchRl'", RelativeLayout.class);
    target.coordinatorContentRl = Utils.findRequiredViewAsType(source, R.id.coordinator_content_rl, "field 'coordinatorContentRl'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", QMUIRoundButton.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadParent = Utils.findRequiredViewAsType(source, R.id.load_parent, "field 'loadParent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentHomeUserIcon = null;
    target.topbar = null;
    target.collapsingTopbarLayout = null;
    target.fragmentHomeSearchRl = null;
    target.coordinatorContentRl = null;
    target.mAppBarLayout = null;
    target.refreshLayout = null;
    target.searchButton = null;
    target.recyclerview = null;
    target.loadParent = null;
    target.tvTitle = null;
    target.toTop = null;

    this.target = null;
  }
}
