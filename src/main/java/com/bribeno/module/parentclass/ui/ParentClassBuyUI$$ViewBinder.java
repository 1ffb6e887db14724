/*
 * Connects the buy UI's seven fields to views in its inflated layout, and routes taps on the
 * single-buy and package-buy containers to the target's onClick. Each lookup fails with the quoted
 * field name if the view is missing, then casts the view to the field's type. unbind nulls all
 * fields but leaves the click listeners on the views.
 */
package com.bribeno.module.parentclass.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

@SuppressWarnings("all")
public class ParentClassBuyUI$$ViewBinder<T extends ParentClassBuyUI> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_price, "field 'singlePrice'");
    target.singlePrice = finder.castView(view, R.id.single_price, "field 'singlePrice'");
    view = finder.findRequiredView(source, R.id.single_old_price, "field 'singleOldPrice'");
    target.singleOldPrice = finder.castView(view, R.id.single_old_price, "field 'singleOldPrice'");
    view = finder.findRequiredView(source, R.id.single_buy_rl, "field 'singleBuyRl' and method 'onClick'");
    target.singleBuyRl = finder.castView(view, R.id.single_buy_rl, "field 'singleBuyRl'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          // The tapped view is passed through so that onClick can tell the two buttons apart by
          // id.
          target.onClick(v);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.package_price, "field 'packagePrice'");
    target.packagePrice = finder.castView(view, R.id.package_price, "field 'packagePrice'");
    view = finder.findRequiredView(source, R.id.package_old_price, "field 'packageOldPrice'");
    target.packageOldPrice = finder.castView(view, R.id.package_old_price, "field 'packageOldPrice'");
    view = finder.findRequiredView(source, R.id.package_buy_rl, "field 'packageBuyRl' and method 'onClick'");
    target.packageBuyRl = finder.castView(view, R.id.package_buy_rl, "field 'packageBuyRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      }
    );
    // The root container of the layout; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.parentclass_buy_ll, "field 'mainLl'");
    target.mainLl = finder.castView(view, R.id.parentclass_buy_ll, "field 'mainLl'");
  }

  @Override
  public void unbind(T target) {
    target.singlePrice = null;
    target.singleOldPrice = null;
    target.singleBuyRl = null;
    target.packagePrice = null;
    target.packageOldPrice = null;
    target.packageBuyRl = null;
    target.mainLl = null;
  }
}
