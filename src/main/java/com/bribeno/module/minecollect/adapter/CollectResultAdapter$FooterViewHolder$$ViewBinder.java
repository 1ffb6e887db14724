/*
 * Binds the footer row's progress bar and text to its views by id, failing with the field name if
 * either is missing. unbind sets both fields back to null.
 */
package com.bribeno.module.minecollect.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class CollectResultAdapter$FooterViewHolder$$ViewBinder<T extends com.bribeno.module.minecollect.adapter.CollectResultAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The spinner shown by showLoading; the text bound next is shown by showMessage.
    view = finder.findRequiredView(source, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
    target.loadMoreProgressBar = finder.castView(view, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
    view = finder.findRequiredView(source, R.id.load_more_text, "field 'loadMoreText'");
    target.loadMoreText = finder.castView(view, R.id.load_more_text, "field 'loadMoreText'");
  }

  @Override
  public void unbind(T target) {
    target.loadMoreProgressBar = null;
    target.loadMoreText = null;
  }
}
