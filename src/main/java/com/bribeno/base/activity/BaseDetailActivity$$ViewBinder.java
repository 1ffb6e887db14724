/*
 * Binds the four title-bar views of a BaseDetailActivity to its fields. The back, share and like
 * views route their clicks to the target's single onClick handler through ButterKnife's debouncing
 * listener, which drops rapid repeat taps.
 */
package com.bribeno.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BaseDetailActivity$$ViewBinder<T extends com.bribeno.base.activity.BaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so the layout must
    // contain all four title views.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text only gets a field; it has no click listener.
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.main_title_text, "field 'titleText'"), R.id.main_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'titleShare' and method 'onClick'");
    target.titleShare = finder.castView(view, R.id.main_title_share, "field 'titleShare'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'likeImage' and method 'onClick'");
    target.likeImage = finder.castView(view, R.id.main_title_like, "field 'likeImage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the view references so the target no longer holds the title-bar views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.titleShare = null;
    target.likeImage = null;
  }
}
