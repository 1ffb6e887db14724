/*
 * Connects the views of the bottom bar layout to the fields of a DorveTraDetailBottomUI and routes
 * clicks on its two slots to the target's onClick. It is ButterKnife's binding step for the @Bind
 * and @OnClick annotations on that class. bind runs from the ButterKnife.bind call in the bar's
 * constructor, and unbind drops the view references.
 */
package com.bribeno.module.dorvetra.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

/**
 * ButterKnife binder for DorveTraDetailBottomUI. Every view is looked up as required, so a layout
 * without any of these ids fails at bind time.
 */
public class DorveTraDetailBottomUI$$ViewBinder<T extends DorveTraDetailBottomUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and then cast to the field's type; the quoted text names the field
   * and method in the error raised when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_bottom_left_text_1, "field 'leftText1'");
    target.leftText1 = finder.castView(view, R.id.detail_bottom_left_text_1, "field 'leftText1'");
    view = finder.findRequiredView(source, R.id.detail_bottom_left_text_2, "field 'leftText2'");
    target.leftText2 = finder.castView(view, R.id.detail_bottom_left_text_2, "field 'leftText2'");
    view = finder.findRequiredView(source, R.id.detail_bottom_left_rl, "field 'leftRl' and method 'onClick'");
    target.leftRl = finder.castView(view, R.id.detail_bottom_left_rl, "field 'leftRl'");
    // Both slot clicks go through a DebouncingOnClickListener, which drops repeat clicks arriving
    // in quick succession, and then on to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_bottom_right_text_1, "field 'rightText1'");
    target.rightText1 = finder.castView(view, R.id.detail_bottom_right_text_1, "field 'rightText1'");
    view = finder.findRequiredView(source, R.id.detail_bottom_right_text_2, "field 'rightText2'");
    target.rightText2 = finder.castView(view, R.id.detail_bottom_right_text_2, "field 'rightText2'");
    view = finder.findRequiredView(source, R.id.detail_bottom_right_rl, "field 'rightRl' and method 'onClick'");
    target.rightRl = finder.castView(view, R.id.detail_bottom_right_rl, "field 'rightRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_bottom_ll, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.detail_bottom_ll, "field 'bottomLl'");
    view = finder.findRequiredView(source, R.id.detail_bottom_progress, "field 'progress'");
    // progress is declared as a plain View, so no cast is needed.
    target.progress = view;
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on the views.
    target.leftText1 = null;
    target.leftText2 = null;
    target.leftRl = null;
    target.rightText1 = null;
    target.rightText2 = null;
    target.rightRl = null;
    target.bottomLl = null;
    target.progress = null;
  }
}
