/*
 * Copies the two footer views out of the inflated layout into a FooterViewHolder's fields, and
 * clears them again. ButterKnife's finder looks up each id and casts the view to the field's type.
 */
package com.bribeno.base.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BaseRecyclerViewAdapter$FooterViewHolder$$ViewBinder<T extends BaseRecyclerViewAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
    target.loadMoreProgressBar = finder.castView(view, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
    view = finder.findRequiredView(source, R.id.load_more_text, "field 'loadMoreText'");
    target.loadMoreText = finder.castView(view, R.id.load_more_text, "field 'loadMoreText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields releases the footer's views from the holder after unbind.
    target.loadMoreProgressBar = null;
    target.loadMoreText = null;
  }
}
