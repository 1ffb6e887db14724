/*
 * Binds the twelve view fields of PicTextThreeUI.ViewHolder to views in an inflated item and
 * clears them again. bind looks up each id through ButterKnife's Finder and then casts the view to
 * the field's declared type. unbind nulls the same twelve fields. bind must run before the holder
 * reads any of these fields, and unbind afterwards leaves them all null.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class PicTextThreeUI$ViewHolder$$ViewBinder<T extends PicTextThreeUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view being searched. findRequiredView fails with an error naming the quoted
   * field if the id is absent, so the layout must contain all twelve ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pt, "field 'mIvPt'");
    // castView casts to the type of the assigned field, so the view found at each id must match
    // that field's declared widget class.
    target.mIvPt = finder.castView(view, R.id.iv_pt, "field 'mIvPt'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mTvPosition'");
    target.mTvPosition = finder.castView(view, R.id.tv_position, "field 'mTvPosition'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    target.mIvClicknumbericon = finder.castView(view, R.id.iv_clicknumbericon, "field 'mIvClicknumbericon'");
    view = finder.findRequiredView(source, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    target.mIvClicknumber = finder.castView(view, R.id.iv_clicknumber, "field 'mIvClicknumber'");
    view = finder.findRequiredView(source, R.id.ll_pc_two, "field 'mLlPcTwo'");
    target.mLlPcTwo = finder.castView(view, R.id.ll_pc_two, "field 'mLlPcTwo'");
    view = finder.findRequiredView(source, R.id.rl_pc_two, "field 'mRlPcTwo'");
    target.mRlPcTwo = finder.castView(view, R.id.rl_pc_two, "field 'mRlPcTwo'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    target.mRlClickNumber = finder.castView(view, R.id.rl_clicknumber, "field 'mRlClickNumber'");
    view = finder.findRequiredView(source, R.id.ll_namepositon, "field 'mLlNamepositon'");
    target.mLlNamepositon = finder.castView(view, R.id.ll_namepositon, "field 'mLlNamepositon'");
  }

  /**
   * Clears exactly the fields set in bind, so after unbind the holder no longer refers to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mIvPt = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mTvPosition = null;
    target.mTvContent = null;
    target.mIvClicknumbericon = null;
    target.mIvClicknumber = null;
    target.mLlPcTwo = null;
    target.mRlPcTwo = null;
    target.mTvDate = null;
    target.mRlClickNumber = null;
    target.mLlNamepositon = null;
  }
}
