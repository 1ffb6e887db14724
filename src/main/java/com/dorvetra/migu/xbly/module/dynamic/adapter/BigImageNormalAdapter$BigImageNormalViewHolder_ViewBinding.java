/*
 * Fills the eight view fields of a BigImageNormalViewHolder from its item view and clears them
 * again. The constructor looks up each field by id with Utils.findRequiredViewAsType or
 * findRequiredView, and these fail and name the quoted field when a view is missing or of the
 * wrong type. unbind sets every field and the stored target to null, so it works only once.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class BigImageNormalAdapter$BigImageNormalViewHolder_ViewBinding<T extends BigImageNormalAdapter.BigImageNormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BigImageNormalAdapter$BigImageNormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dynamicIcon = Utils.findRequiredViewAsType(source, R.id.dynamic_icon, "field 'dynamicIcon'", SelectableRoundedImageView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.brief = Utils.findRequiredViewAsType(source, R.id.brief, "field 'brief'", TextView.class);
    target.dynamicTjNormalRl = Utils.findRequiredViewAsType(source, R.id.dynamic_tj_normal_rl, "field 'dynamicTjNormalRl'", RelativeLayout.class);
    // shadow is declared as a plain View, so it is looked up without a type check.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.musicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'musicIcon'", SelectableRoundedImageView.class);
    target.musicRl = Utils.findRequiredViewAsType(source, R.id.music_rl, "field 'musicRl'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dynamicIcon = null;
    target.subTitle = null;
    target.name = null;
    target.brief = null;
    target.dynamicTjNormalRl = null;
    target.shadow = null;
    target.musicIcon = null;
    target.musicRl = null;

    // The check at the top of unbind tests this cleared target, so a repeated unbind call throws
    // IllegalStateException instead of clearing the fields again.
    this.target = null;
  }
}
