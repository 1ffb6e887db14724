/*
 * Connects the footer holder's progress bar and label to views in the load-more layout, and
 * releases them again. bind looks up each id, fails with the quoted field name if a view is
 * absent, and then casts the view to the field's type; unbind nulls both fields.
 */
package com.bribeno.module.order.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dorvetra.migu.R;

@SuppressWarnings("all")
public class OrderAdapter$FooterViewHolder$$ViewBinder<T extends OrderAdapter.FooterViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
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
