/*
 * Puts the three views of the search screen's top section into a TopViewHolder: the hot-search
 * grid, the layout that wraps it and the history heading. It nulls all three on unbind. Each id
 * must exist in the inflated layout or findRequiredView fails.
 */
package com.bribeno.module.search.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.ui.utilsUI.MyGridView;

public class SerachHistoryAdapter$TopViewHolder$$ViewBinder<T extends SerachHistoryAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.search_gridview, "field 'gridView'");
      // castView returns the view typed as the field's type, which is MyGridView for the grid.
      target.gridView = finder.castView(view, R.id.search_gridview, "field 'gridView'");
      view = finder.findRequiredView(source, R.id.search_hot, "field 'hotLayout'");
      target.hotLayout = finder.castView(view, R.id.search_hot, "field 'hotLayout'");
      view = finder.findRequiredView(source, R.id.search_history_text, "field 'historyText'");
      target.historyText = finder.castView(view, R.id.search_history_text, "field 'historyText'");
   }

   @Override public void unbind(T target) {
      // Nulling every field means the holder no longer refers to any bound view after unbind.
      target.gridView = null;
      target.hotLayout = null;
      target.historyText = null;
   }
}
