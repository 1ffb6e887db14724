/*
 * Connects the seven views of one price-tier card to the fields of VIPPayInfoAdapter.ViewHolder,
 * and releases them again. ButterKnife.bind in the holder's constructor runs bind, which looks up
 * each view in source by its resource id. unbind is the matching teardown and must clear every
 * field that bind sets.
 */
package com.bribeno.pay.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class VIPPayInfoAdapter$ViewHolder$$ViewBinder<T extends VIPPayInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is absent from source, and
   * castView checks the view against the field's type, so a layout missing any of these seven ids
   * fails as soon as a holder is created.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_gridview_flag, "field 'gridviewFlag'");
    target.gridviewFlag = (TextView) finder.castView(view, R.id.vip_gridview_flag, "field 'gridviewFlag'");
    view = finder.findRequiredView(source, R.id.vip_gridview_pay_time, "field 'longTime'");
    target.longTime = (TextView) finder.castView(view, R.id.vip_gridview_pay_time, "field 'longTime'");
    view = finder.findRequiredView(source, R.id.vip_gridview_price_1, "field 'price1'");
    target.price1 = (TextView) finder.castView(view, R.id.vip_gridview_price_1, "field 'price1'");
    view = finder.findRequiredView(source, R.id.vip_gridview_price_2, "field 'price2'");
    target.price2 = (TextView) finder.castView(view, R.id.vip_gridview_price_2, "field 'price2'");
    view = finder.findRequiredView(source, R.id.vip_gridview_pay_brief, "field 'payBrief'");
    target.payBrief = (TextView) finder.castView(view, R.id.vip_gridview_pay_brief, "field 'payBrief'");
    view = finder.findRequiredView(source, R.id.vip_gridview_click_rl, "field 'clickRl'");
    target.clickRl = (RelativeLayout) finder.castView(view, R.id.vip_gridview_click_rl, "field 'clickRl'");
    view = finder.findRequiredView(source, R.id.vip_gridview_rl, "field 'viewRl'");
    target.viewRl = (RelativeLayout) finder.castView(view, R.id.vip_gridview_rl, "field 'viewRl'");
  }

  /**
   * Clears exactly the fields that bind fills, so a field added to one method needs the same step
   * in the other.
   */
  @Override public void unbind(T target) {
    target.gridviewFlag = null;
    target.longTime = null;
    target.price1 = null;
    target.price2 = null;
    target.payBrief = null;
    target.clickRl = null;
    target.viewRl = null;
  }
}
