/*
 * Finds the history row's text view by id, casts it into the holder's historyText field for
 * setHistory to fill, and nulls the field on unbind. Binding fails if the row layout lacks that
 * view.
 */
package com.bribeno.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class SerachHistoryAdapter$HistoryViewHolder$$ViewBinder<T extends SerachHistoryAdapter.HistoryViewHolder> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.search_history_item_text, "field 'historyText'");
      target.historyText = finder.castView(view, R.id.search_history_item_text, "field 'historyText'");
   }

   @Override public void unbind(T target) {
      target.historyText = null;
   }
}
