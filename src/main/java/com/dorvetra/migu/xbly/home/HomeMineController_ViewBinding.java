/*
 * Connects a HomeMineController to the views of its layout and later disconnects it. The
 * constructor finds each view by resource id under the given root, checks its type and stores it
 * in a field of the target. unbind clears those same fields and then the stored target, so it must
 * follow construction and may run only once.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class HomeMineController_ViewBinding<T extends HomeMineController> implements Unbinder {
  /**
   * Holds the bound controller until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread, and source must be the root view whose subtree holds every id
   * looked up below.
   */
  @UiThread
  public HomeMineController_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: if the id is absent under source, or the view found is not of the
    // given class, the library throws an IllegalStateException whose message uses the quoted field
    // text. A layout change that removes or retypes a view therefore fails here, not later.
    target.fragmentHomeUserIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_user_icon, "field 'fragmentHomeUserIcon'", SelectableRoundedImageView.class);
    target.fragmentHomeUserAge = Utils.findRequiredViewAsType(source, R.id.fragment_home_user_age, "field 'fragmentHomeUserAge'", QMUIRoundButton.class);
    target.fragmentHomeUserName = Utils.findRequiredViewAsType(source, R.id.fragment_home_user_name, "field 'fragmentHomeUserName'", TextView.class);
    target.fragmentHomeHistory = Utils.findRequiredViewAsType(source, R.id.fragment_home_history, "field 'fragmentHomeHistory'", TextView.class);
    target.fragmentHomeCollect = Utils.findRequiredViewAsType(source, R.id.fragment_home_collect, "field 'fragmentHomeCollect'", TextView.class);
    target.fragmentHomeAmll = Utils.findRequiredViewAsType(source, R.id.fragment_home_amll, "field 'fragmentHomeAmll'", TextView.class);
    target.fragmentHomeCoupons = Utils.findRequiredViewAsType(source, R.id.fragment_home_coupons, "field 'fragmentHomeCoupons'", QMUIRoundButton.class);
    target.fragmentHomeSignin = Utils.findRequiredViewAsType(source, R.id.fragment_home_signin, "field 'fragmentHomeSignin'", QMUIRoundButton.class);
    target.mineHeaderRl = Utils.findRequiredViewAsType(source, R.id.mine_header_rl, "field 'mineHeaderRl'", RelativeLayout.class);
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tvSettings'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The appBarLayout id must name a QMUIAppBarLayout in this layout, or the type check above
    // throws.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", QMUIAppBarLayout.class);
    target.mineTitle = Utils.findRequiredViewAsType(source, R.id.mine_title, "field 'mineTitle'", TextView.class);
    target.loadParent = Utils.findRequiredViewAsType(source, R.id.load_parent, "field 'loadParent'", RelativeLayout.class);
    target.collapsingTopbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'collapsingTopbarLayout'", QMUICollapsingTopBarLayout.class);
    target.todaySign = Utils.findRequiredViewAsType(source, R.id.today_sign, "field 'todaySign'", QMUIRoundButton.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
    target.tvSkinChange = Utils.findRequiredViewAsType(source, R.id.tv_skin_change, "field 'tvSkinChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be released even if the controller outlives its layout.
    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line.
    target.fragmentHomeUserIcon = null;
    target.fragmentHomeUserAge = null;
    target.fragmentHomeUserName = null;
    target.fragmentHomeHistory = null;
    target.fragmentHomeCollect = null;
    target.fragmentHomeAmll = null;
    target.fragmentHomeCoupons = null;
    target.fragmentHomeSignin = null;
    target.mineHeaderRl = null;
    target.tvSettings = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.appBarLayout = null;
    target.mineTitle = null;
    target.loadParent = null;
    target.collapsingTopbarLayout = null;
    target.todaySign = null;
    target.toTop = null;
    target.tvSkinChange = null;

    // Cleared only after the fields, so the null check above rejects any later call.
    this.target = null;
  }
}
