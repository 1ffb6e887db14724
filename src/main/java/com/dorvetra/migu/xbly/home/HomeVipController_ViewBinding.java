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
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

/**
 * Looks up the VIP tab's views in source and puts them in the controller's fields; unbind clears
 * them again.
 */
public class HomeVipController_ViewBinding<T extends HomeVipController> implements Unbinder {
  protected T target;

  @UiThread
  public HomeVipController_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted name goes into that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadParent = Utils.findRequiredViewAsType(source, R.id.load_parent, "field 'loadParent'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
    target.fragmentHomeSearchRl = Utils.findRequiredViewAsType(source, R.id.fragment_home_search_rl, "field 'fragmentHomeSearchRl'", RelativeLayout.class);
    target.fragmentHomeUserIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_user_icon, "field 'fragmentHomeUserIcon'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vipUserIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_vip_user_icon, "field 'vipUserIcon'", SelectableRoundedImageView.class);
    target.vipUserName = Utils.findRequiredViewAsType(source, R.id.dynamic_vip_user_name, "field 'vipUserName'", TextView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_vip_icon, "field 'vipIcon'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.dynamic_vip_button, "field 'button'", QMUIRoundButton.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.coordinatorContentRl = Utils.findRequiredViewAsType(source, R.id.coordinator_content_rl, "field 'coordinatorContentRl'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.collapsingTopbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'collapsingTopbarLayout'", QMUICollapsingTopBarLayout.class);
  }

  /**
   * Subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field keeps the controller from holding views that are gone.
    target.recyclerView = null;
    target.loadParent = null;
    target.refreshLayout = null;
    target.toTop = null;
    target.fragmentHomeSearchRl = null;
    target.fragmentHomeUserIcon = null;
    target.tvTitle = null;
    target.vipUserIcon = null;
    target.vipUserName = null;
    target.vipIcon = null;
    target.button = null;
    target.vipTime = null;
    target.topbar = null;
    target.coordinatorContentRl = null;
    target.mAppBarLayout = null;
    target.collapsingTopbarLayout = null;

    // Cleared last, so the binding also releases the controller.
    this.target = null;
  }
}
