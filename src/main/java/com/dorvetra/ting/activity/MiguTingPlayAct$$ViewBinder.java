/*
 * Binds MiguTingPlayAct's title-bar views to its fields. bind looks up four required views by id
 * and stores each one in the target's field. Clicks on back, share and like go to target.onClick
 * through a debouncing listener. unbind clears the same four fields, so bind must run before those
 * fields are read.
 */
package com.dorvetra.ting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

public class MiguTingPlayAct$$ViewBinder<T extends MiguTingPlayAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source lacks the id, so a layout
    // missing any of these ids fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'mainTitleBack' and method 'onClick'");
    target.mainTitleBack = finder.castView(view, R.id.main_title_back, "field 'mainTitleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title text gets no click listener; it is only stored.
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.main_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'titleShare' and method 'onClick'");
    target.titleShare = finder.castView(view, R.id.main_title_share, "field 'titleShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'titleLike' and method 'onClick'");
    target.titleLike = finder.castView(view, R.id.main_title_like, "field 'titleLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mainTitleBack = null;
    target.titleText = null;
    target.titleShare = null;
    target.titleLike = null;
  }
}
