/*
 * ButterKnife binder for WebActivity's title bar. bind looks up four required views in source,
 * casts them into the matching fields of the target, and routes clicks on the back and share views
 * to target.onClick through debounced listeners. unbind clears the same four fields.
 */
package com.bribeno.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

public class WebActivity$$ViewBinder<T extends com.bribeno.base.activity.WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    // A DebouncingOnClickListener ignores clicks that follow another one too quickly, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.main_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'titleShare' and method 'onClick'");
    target.titleShare = finder.castView(view, R.id.main_title_share, "field 'titleShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleLike is bound without a click listener, matching the ids listed in WebActivity's
    // @OnClick.
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'titleLike'");
    target.titleLike = finder.castView(view, R.id.main_title_like, "field 'titleLike'");
  }

  @Override
  public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.titleShare = null;
    target.titleLike = null;
  }
}
