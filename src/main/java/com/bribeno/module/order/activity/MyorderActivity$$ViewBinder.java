/*
 * Binds MyorderActivity's annotated view fields to views in the inflated layout and releases them
 * again. bind runs once per target after the layout is set, looking up each id through the finder
 * and casting the view to the field's type; unbind nulls the same fields so the activity stops
 * holding the views. The two methods must stay in step: a field added to one needs its counterpart
 * in the other.
 */
package com.bribeno.module.order.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * Bounded by MyorderActivity so subclasses can share it; it writes the fields directly, which
 * works because they are package-private and this class is in the same package.
 */
public class MyorderActivity$$ViewBinder<T extends MyorderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views (the activity itself, since it calls
   * ButterKnife.bind(this)); the quoted text only names the field in the error raised when an id
   * is missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries each found view from findRequiredView to castView.
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg_vip, "field 'mIvBgVip'");
    target.mIvBgVip = finder.castView(view, R.id.iv_bg_vip, "field 'mIvBgVip'");
    view = finder.findRequiredView(source, R.id.tv_tq_time, "field 'mTvTqTime'");
    target.mTvTqTime = finder.castView(view, R.id.tv_tq_time, "field 'mTvTqTime'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'mTvOrderState'");
    target.mTvOrderState = finder.castView(view, R.id.tv_order_state, "field 'mTvOrderState'");
    view = finder.findRequiredView(source, R.id.ll_text_ct, "field 'mLlTextCt'");
    target.mLlTextCt = finder.castView(view, R.id.ll_text_ct, "field 'mLlTextCt'");
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.iv_icon_title, "field 'mIvIconTitle'");
    target.mIvIconTitle = finder.castView(view, R.id.iv_icon_title, "field 'mIvIconTitle'");
    view = finder.findRequiredView(source, R.id.tv_ordered, "field 'mTvOrdered'");
    target.mTvOrdered = finder.castView(view, R.id.tv_ordered, "field 'mTvOrdered'");
    view = finder.findRequiredView(source, R.id.rv_order_list, "field 'mRvOrderList'");
    target.mRvOrderList = finder.castView(view, R.id.rv_order_list, "field 'mRvOrderList'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
    target.mRlTitle = finder.castView(view, R.id.rl_title, "field 'mRlTitle'");
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = finder.castView(view, R.id.rl_loading, "field 'mRlLoading'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mRlNodata'");
    target.mRlNodata = finder.castView(view, R.id.rl_no_data, "field 'mRlNodata'");
    // The id keeps the spelling ll_contnet, matching the layout resource, while the field is
    // mLlcontent.
    view = finder.findRequiredView(source, R.id.ll_contnet, "field 'mLlcontent'");
    target.mLlcontent = finder.castView(view, R.id.ll_contnet, "field 'mLlcontent'");
    view = finder.findRequiredView(source, R.id.rl_bg_vip, "field 'mRlbgvip'");
    target.mRlbgvip = finder.castView(view, R.id.rl_bg_vip, "field 'mRlbgvip'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
  }

  /**
   * Clears all fourteen fields but leaves the target alone, so a later bind fills them again.
   */
  @Override public void unbind(T target) {
    target.mIvBgVip = null;
    target.mTvTqTime = null;
    target.mTvOrderState = null;
    target.mLlTextCt = null;
    target.mSePaceBelow = null;
    target.mIvIconTitle = null;
    target.mTvOrdered = null;
    target.mRvOrderList = null;
    target.mRlTitle = null;
    target.mRlLoading = null;
    target.mRlNodata = null;
    target.mLlcontent = null;
    target.mRlbgvip = null;
    target.mIvLogo = null;
  }
}
