/*
 * Binds the clear holder's single text view to the search_clear id through ButterKnife and drops
 * the reference on unbind. A layout without that id makes findRequiredView fail.
 */
package com.bribeno.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class SerachHistoryAdapter$ClearViewHolder$$ViewBinder<T extends SerachHistoryAdapter.ClearViewHolder> implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.search_clear, "field 'clearText'");
      target.clearText = finder.castView(view, R.id.search_clear, "field 'clearText'");
   }

   @Override public void unbind(T target) {
      target.clearText = null;
   }
}
