/*
 * Binds the pay activity's view fields to views found by resource id in bind(), and sets the same
 * eleven fields back to null in unbind(). Each lookup goes through findRequiredView, so a layout
 * that lacks one of these ids fails during bind with the quoted description naming the field.
 * castView then converts each view to the field's declared type. The back arrow and the pay button
 * also get a debouncing click listener that forwards to target.onClick, so both share the
 * activity's single click handler.
 */
package com.bribeno.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.bribeno.webview.BaseWebView;

public class SunVIPPayActivity$$ViewBinder<T extends SunVIPPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what appears in the failure message if the id is missing, and it
    // also records that this view drives the onClick method.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'mainTitleBack' and method 'onClick'");
    target.mainTitleBack = finder.castView(view, R.id.main_title_back, "field 'mainTitleBack'");
    // ButterKnife's debouncing listener filters rapid repeat taps before doClick runs; onClick
    // then applies its own 500 ms check on top of that.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'mainTitleText'");
    target.mainTitleText = finder.castView(view, R.id.main_title_text, "field 'mainTitleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'mainTitleShare'");
    target.mainTitleShare = finder.castView(view, R.id.main_title_share, "field 'mainTitleShare'");
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'mainTitleLike'");
    target.mainTitleLike = finder.castView(view, R.id.main_title_like, "field 'mainTitleLike'");
    // As with the back arrow, the pay button gets both a field and a forwarding listener.
    view = finder.findRequiredView(source, R.id.pay_button, "field 'payButton' and method 'onClick'");
    target.payButton = finder.castView(view, R.id.pay_button, "field 'payButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.base_web_activity_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.base_web_activity_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.sun_vip_buy_layout_main, "field 'sunVipBuyLayoutMain'");
    target.sunVipBuyLayoutMain = finder.castView(view, R.id.sun_vip_buy_layout_main, "field 'sunVipBuyLayoutMain'");
    view = finder.findRequiredView(source, R.id.pay_button_vprice, "field 'payButtonVprice'");
    target.payButtonVprice = finder.castView(view, R.id.pay_button_vprice, "field 'payButtonVprice'");
    view = finder.findRequiredView(source, R.id.pay_button_view, "field 'payButtonView'");
    // payButtonView is declared as a plain View, so the found view is assigned without a cast.
    target.payButtonView = view;
    view = finder.findRequiredView(source, R.id.pay_button_discount, "field 'payButtonDiscount'");
    target.payButtonDiscount = finder.castView(view, R.id.pay_button_discount, "field 'payButtonDiscount'");
    view = finder.findRequiredView(source, R.id.pay_button_rl, "field 'payButtonRl'");
    target.payButtonRl = finder.castView(view, R.id.pay_button_rl, "field 'payButtonRl'");
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mainTitleBack = null;
    target.mainTitleText = null;
    target.mainTitleShare = null;
    target.mainTitleLike = null;
    target.payButton = null;
    target.webView = null;
    target.sunVipBuyLayoutMain = null;
    target.payButtonVprice = null;
    target.payButtonView = null;
    target.payButtonDiscount = null;
    target.payButtonRl = null;
  }
}
