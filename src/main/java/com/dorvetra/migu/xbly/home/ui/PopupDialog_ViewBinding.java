/*
 * Connects PopupDialog's annotated fields to the six views of its layout and clears them again.
 * The one-argument constructor looks them up in the dialog window's decor view, so setContentView
 * must have run first, and each lookup fails if a view is missing or has the wrong type. unbind
 * nulls all six fields and throws on a second call.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class PopupDialog_ViewBinding implements Unbinder {
  private PopupDialog target;

  @UiThread
  public PopupDialog_ViewBinding(PopupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupDialog_ViewBinding(PopupDialog target, View source) {
    this.target = target;

    target.popClose = Utils.findRequiredViewAsType(source, R.id.pop_close, "field 'popClose'", ImageView.class);
    // popBg must be the SelectableRoundedImageView subtype because PopupDialog declares that field
    // type.
    target.popBg = Utils.findRequiredViewAsType(source, R.id.pop_bg, "field 'popBg'", SelectableRoundedImageView.class);
    target.popTextTitle = Utils.findRequiredViewAsType(source, R.id.pop_text_title, "field 'popTextTitle'", TextView.class);
    target.popTextSec = Utils.findRequiredViewAsType(source, R.id.pop_text_sec, "field 'popTextSec'", TextView.class);
    target.popTextBrief = Utils.findRequiredViewAsType(source, R.id.pop_text_brief, "field 'popTextBrief'", TextView.class);
    target.popTextBottom = Utils.findRequiredViewAsType(source, R.id.pop_text_bottom, "field 'popTextBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the already-cleared check.
    this.target = null;

    target.popClose = null;
    target.popBg = null;
    target.popTextTitle = null;
    target.popTextSec = null;
    target.popTextBrief = null;
    target.popTextBottom = null;
  }
}
