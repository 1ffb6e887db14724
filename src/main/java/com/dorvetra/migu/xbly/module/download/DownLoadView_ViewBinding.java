/*
 * Links a DownLoadView to the views inside its inflated layout by looking up ten ids in the source
 * view and storing each in the matching field, failing at construction if any is missing or of the
 * wrong type. The one-argument constructor uses the tile itself as the source, which suits a view
 * that inflated its layout into itself. Calling unbind nulls all ten fields and releases the tile;
 * calling it again throws, because the target has already been cleared.
 */
package com.dorvetra.migu.xbly.module.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvetra.migu.R;

public class DownLoadView_ViewBinding implements Unbinder {
  private DownLoadView target;

  @UiThread
  public DownLoadView_ViewBinding(DownLoadView target) {
    this(target, target);
  }

  @UiThread
  public DownLoadView_ViewBinding(DownLoadView target, View source) {
    this.target = target;

    target.downDelete = Utils.findRequiredViewAsType(source, R.id.down_delete, "field 'downDelete'", ImageView.class);
    target.downCover = Utils.findRequiredViewAsType(source, R.id.down_cover, "field 'downCover'", SimpleDraweeView.class);
    target.iconDown = Utils.findRequiredViewAsType(source, R.id.icon_down, "field 'iconDown'", TextView.class);
    target.downState = Utils.findRequiredViewAsType(source, R.id.down_state, "field 'downState'", TextView.class);
    target.downPro = Utils.findRequiredViewAsType(source, R.id.down_pro, "field 'downPro'", TextView.class);
    target.downStateRl = Utils.findRequiredViewAsType(source, R.id.down_state_rl, "field 'downStateRl'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.downLoadLl = Utils.findRequiredViewAsType(source, R.id.down_load_ll, "field 'downLoadLl'", LinearLayout.class);
    target.downContentRl = Utils.findRequiredViewAsType(source, R.id.down_content_rl, "field 'downContentRl'", RelativeLayout.class);
    target.corner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'corner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadView target = this.target;
    // The null target marks bindings already released, so unbind works once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downDelete = null;
    target.downCover = null;
    target.iconDown = null;
    target.downState = null;
    target.downPro = null;
    target.downStateRl = null;
    target.title = null;
    target.downLoadLl = null;
    target.downContentRl = null;
    target.corner = null;
  }
}
