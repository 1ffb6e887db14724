/*
 * Connects each annotated field of the list-row holder to its view in one inflated row. unbind
 * drops every reference, so the holder no longer holds the row's views.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.R;

public class ContentAdapter$ViewHolder_ViewBinding<T extends ContentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field named tvContent is filled with a SelectableRoundedImageView, which is what
    // ContentAdapter hands to the image loader.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", SelectableRoundedImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvListiconPlay = Utils.findRequiredViewAsType(source, R.id.tv_listicon_play, "field 'tvListiconPlay'", TextView.class);
    target.tvPlaying = Utils.findRequiredViewAsType(source, R.id.tv_playing, "field 'tvPlaying'", TextView.class);
    target.rlPlaying = Utils.findRequiredViewAsType(source, R.id.rl_playing, "field 'rlPlaying'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vSpace is looked up without a type check and stays a plain View.
    target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    target.rlListitemContainer = Utils.findRequiredViewAsType(source, R.id.rl_listitem_container, "field 'rlListitemContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding works only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.ivVipIcon = null;
    target.tvListiconPlay = null;
    target.tvPlaying = null;
    target.rlPlaying = null;
    target.tvTitle = null;
    target.vSpace = null;
    target.rlListitemContainer = null;

    // Clearing target after nulling the fields is what lets a repeated call be detected.
    this.target = null;
  }
}
