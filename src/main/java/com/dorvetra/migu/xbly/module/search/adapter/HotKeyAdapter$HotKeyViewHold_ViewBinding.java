/*
 * Connects the hot-key holder's fluidLayout field to the fluid_layout view under the given root,
 * and clears that field in unbind. Once unbind has nulled target, a second unbind throws
 * IllegalStateException.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.search.ui.FluidLayout;

public class HotKeyAdapter$HotKeyViewHold_ViewBinding<T extends HotKeyAdapter.HotKeyViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public HotKeyAdapter$HotKeyViewHold_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if the view is missing or is not a FluidLayout.
    target.fluidLayout = Utils.findRequiredViewAsType(source, R.id.fluid_layout, "field 'fluidLayout'", FluidLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fluidLayout = null;

    this.target = null;
  }
}
