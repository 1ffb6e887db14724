/*
 * Binds HomeActivity's view fields to the views found by id in a source view, and clears them
 * again on unbind. Every lookup is required, so the layout must already be set when the
 * constructor runs. unbind works once and throws if it is called again.
 */
package com.dorvetra.migu.xbly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.ui.NoScrollViewPager;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.bigBall = Utils.findRequiredViewAsType(source, R.id.big_ball, "field 'bigBall'", ImageView.class);
    target.smallBall = Utils.findRequiredViewAsType(source, R.id.small_ball, "field 'smallBall'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", NoScrollViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", QMUITabSegment.class);
    target.animationViewTop = Utils.findRequiredViewAsType(source, R.id.animation_view_top, "field 'animationViewTop'", LottieAnimationView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeat call fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.animationView = null;
    target.bigBall = null;
    target.smallBall = null;
    target.pager = null;
    target.tabs = null;
    target.animationViewTop = null;
    target.mainLayout = null;
    target.content = null;

    // Dropping target means the binding no longer holds a reference to the activity.
    this.target = null;
  }
}
