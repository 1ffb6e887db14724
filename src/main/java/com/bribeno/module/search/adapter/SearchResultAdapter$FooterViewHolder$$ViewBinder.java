/*
 * Binds the footer holder's progress bar and text view through ButterKnife and clears both
 * references on unbind. findRequiredView fails when either id is missing, so the footer layout
 * must contain both views.
 */
package com.bribeno.module.search.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class SearchResultAdapter$FooterViewHolder$$ViewBinder<T extends SearchResultAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
      // castView returns the found view as the field's declared type, which is ProgressBar here.
      target.loadMoreProgressBar = finder.castView(view, R.id.load_more_progress_bar, "field 'loadMoreProgressBar'");
      view = finder.findRequiredView(source, R.id.load_more_text, "field 'loadMoreText'");
      target.loadMoreText = finder.castView(view, R.id.load_more_text, "field 'loadMoreText'");
   }

   @Override public void unbind(T target) {
      target.loadMoreProgressBar = null;
      target.loadMoreText = null;
   }
}
