/*
 * Connects SearchActivity's annotated view fields to the views in its layout. bind looks each id
 * up in the given source through the finder, casts the view to the field's type and stores it on
 * the target. unbind clears the same ten fields so the activity stops referencing the views. The
 * search text view also gets a click listener that forwards to the target's onClick.
 */
package com.bribeno.module.search.activity;

import android.view.View;

import com.dorvetra.migu.R;

public class SearchActivity$$ViewBinder<T extends com.bribeno.module.search.activity.SearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with an exception naming the field when the id is not found. A layout
    // change that drops any of these views therefore breaks binding at once.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'mIvBackicon'");
    target.mIvBackicon = finder.castView(view, R.id.main_title_back, "field 'mIvBackicon'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    // The debouncing listener drops further clicks until a runnable it posts re-enables them, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tb_toolbar2, "field 'mTbToolbar'");
    target.mTbToolbar = finder.castView(view, R.id.tb_toolbar2, "field 'mTbToolbar'");
    view = finder.findRequiredView(source, R.id.tp_indicator, "field 'mTpIndicator'");
    target.mTpIndicator = finder.castView(view, R.id.tp_indicator, "field 'mTpIndicator'");
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'mVpPager'");
    target.mVpPager = finder.castView(view, R.id.vp_pager, "field 'mVpPager'");
    view = finder.findRequiredView(source, R.id.search_history_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.search_history_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.iv_DeleteText, "field 'mIvDeleteText'");
    target.mIvDeleteText = finder.castView(view, R.id.iv_DeleteText, "field 'mIvDeleteText'");
    view = finder.findRequiredView(source, R.id.rlSearchFrameDelete, "field 'mRlSearchFrameDelete'");
    target.mRlSearchFrameDelete = finder.castView(view, R.id.rlSearchFrameDelete, "field 'mRlSearchFrameDelete'");
  }

  /**
   * Listeners attached in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mIvBackicon = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mTbToolbar = null;
    target.mTpIndicator = null;
    target.mSePaceBelow = null;
    target.mVpPager = null;
    target.listview = null;
    target.mIvDeleteText = null;
    target.mRlSearchFrameDelete = null;
  }
}
