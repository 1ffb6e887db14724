/*
 * Binds the footer row's progress bar and hint text: bind finds each required view by id under the
 * inflated footer view and casts it into the holder's field, and unbind sets both fields back to
 * null.
 */
package com.bribeno.module.newest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class NewestAdapter$FooterViewHolder$$ViewBinder<T extends NewestAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
