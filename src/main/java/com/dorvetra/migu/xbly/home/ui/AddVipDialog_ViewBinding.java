/*
 * Connects AddVipDialog's annotated fields to views in its layout and clears them again. The
 * one-argument constructor searches the dialog window's decor view, so the content view must
 * already be set. unbind nulls every field and may run only once.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvetra.migu.R;

public class AddVipDialog_ViewBinding implements Unbinder {
  private AddVipDialog target;

  @UiThread
  public AddVipDialog_ViewBinding(AddVipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddVipDialog_ViewBinding(AddVipDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the stated
    // type, and the message names the field.
    target.addvipClose = Utils.findRequiredViewAsType(source, R.id.addvip_close, "field 'addvipClose'", ImageView.class);
    target.addvipBg = Utils.findRequiredViewAsType(source, R.id.addvip_bg, "field 'addvipBg'", LottieAnimationView.class);
    target.addvipState = Utils.findRequiredViewAsType(source, R.id.addvip_state, "field 'addvipState'", LottieAnimationView.class);
    target.addvipTitle = Utils.findRequiredViewAsType(source, R.id.addvip_title, "field 'addvipTitle'", TextView.class);
    target.addvipMessage = Utils.findRequiredViewAsType(source, R.id.addvip_message, "field 'addvipMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVipDialog target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addvipClose = null;
    target.addvipBg = null;
    target.addvipState = null;
    target.addvipTitle = null;
    target.addvipMessage = null;
  }
}
