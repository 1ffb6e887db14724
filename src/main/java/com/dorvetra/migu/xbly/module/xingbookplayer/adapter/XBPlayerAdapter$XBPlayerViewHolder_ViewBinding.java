/*
 * Fills the four view fields of an XBPlayerAdapter row holder from the row view it is given, and
 * clears them again on unbind. Its only constructor takes that row view as the search root.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class XBPlayerAdapter$XBPlayerViewHolder_ViewBinding implements Unbinder {
  private XBPlayerAdapter.XBPlayerViewHolder target;

  @UiThread
  public XBPlayerAdapter$XBPlayerViewHolder_ViewBinding(XBPlayerAdapter.XBPlayerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only inside source, the row view, and throws if the id is missing or
    // the view has a different type.
    target.book = Utils.findRequiredViewAsType(source, R.id.book, "field 'book'", SelectableRoundedImageView.class);
    target.rlPlaying = Utils.findRequiredViewAsType(source, R.id.rl_playing, "field 'rlPlaying'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XBPlayerAdapter.XBPlayerViewHolder target = this.target;
    // A second unbind throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.book = null;
    target.rlPlaying = null;
    target.tvTitle = null;
    target.iconCorner = null;
  }
}
