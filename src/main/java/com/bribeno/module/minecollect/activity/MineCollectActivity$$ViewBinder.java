/*
 * Binds the eight view fields of the collect screen from the inflated layout and clears them
 * again. bind runs one step per field: findRequiredView looks the view up by resource id, failing
 * with the quoted field name in its message if it is absent, and castView then casts it to the
 * field's declared type. unbind sets every one of those fields to null so the screen no longer
 * holds its views.
 */
package com.bribeno.module.minecollect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class MineCollectActivity$$ViewBinder<T extends com.bribeno.module.minecollect.activity.MineCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this id stops binding here instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'mIvBackicon'");
    target.mIvBackicon = finder.castView(view, R.id.main_title_back, "field 'mIvBackicon'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.tb_toolbar2, "field 'mTbToolbar2'");
    target.mTbToolbar2 = finder.castView(view, R.id.tb_toolbar2, "field 'mTbToolbar2'");
    view = finder.findRequiredView(source, R.id.tp_indicator, "field 'mTpIndicator'");
    target.mTpIndicator = finder.castView(view, R.id.tp_indicator, "field 'mTpIndicator'");
    view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
    target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'mVpPager'");
    target.mVpPager = finder.castView(view, R.id.vp_pager, "field 'mVpPager'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'mTvDel'");
    target.mTvDel = finder.castView(view, R.id.tv_del, "field 'mTvDel'");
    view = finder.findRequiredView(source, R.id.tv_tilte, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_tilte, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same set that bind filled, so every field assigned above is
    // released.
    target.mIvBackicon = null;
    target.mTvEdit = null;
    target.mTbToolbar2 = null;
    target.mTpIndicator = null;
    target.mSePaceBelow = null;
    target.mVpPager = null;
    target.mTvDel = null;
    target.mTvTitle = null;
  }
}
