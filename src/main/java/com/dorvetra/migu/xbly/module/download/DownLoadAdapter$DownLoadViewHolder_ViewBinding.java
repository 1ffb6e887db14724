/*
 * Connects a DownLoadViewHolder to its layout by finding the fluid_layout view in the given source
 * and storing it in the holder's fluidLayout field. A missing or wrongly typed view fails at
 * construction. Calling unbind clears the field and drops the holder, and a second call throws.
 */
package com.dorvetra.migu.xbly.module.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.search.ui.FluidLayout;

public class DownLoadAdapter$DownLoadViewHolder_ViewBinding implements Unbinder {
  private DownLoadAdapter.DownLoadViewHolder target;

  @UiThread
  public DownLoadAdapter$DownLoadViewHolder_ViewBinding(DownLoadAdapter.DownLoadViewHolder target,
      View source) {
    this.target = target;

    target.fluidLayout = Utils.findRequiredViewAsType(source, R.id.fluid_layout, "field 'fluidLayout'", FluidLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadAdapter.DownLoadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fluidLayout = null;
  }
}
