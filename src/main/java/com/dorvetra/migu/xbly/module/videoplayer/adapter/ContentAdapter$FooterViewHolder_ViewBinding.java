/*
 * Connects the footer holder's progress bar and text view to views found by id in the inflated
 * footer layout, and detaches them again. ButterKnife.bind looks this class up from the holder's
 * class name.
 */
package com.dorvetra.migu.xbly.module.videoplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class ContentAdapter$FooterViewHolder_ViewBinding<T extends ContentAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ContentAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'", ProgressBar.class);
    target.loadMoreText = Utils.findRequiredViewAsType(source, R.id.load_more_text, "field 'loadMoreText'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreProgressBar = null;
    target.loadMoreText = null;

    this.target = null;
  }
}
