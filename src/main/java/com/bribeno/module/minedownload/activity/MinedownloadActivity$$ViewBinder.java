/*
 * Connects the download-list activity's eight annotated view fields to the views in its layout.
 * bind looks up each view in source by resource id, casts it to the field's declared type and
 * assigns it. unbind sets the same fields back to null. bind can only succeed once the layout
 * holding these ids has been inflated. A required view that is missing makes the lookup fail, and
 * the quoted field description identifies which field was unresolved.
 */
package com.bribeno.module.minedownload.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;
import com.dorvetra.migu.R;

public class MinedownloadActivity$$ViewBinder<T extends MinedownloadActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step pairs a required lookup with a cast, so a wrong view type fails at the cast rather
     * than later. The description string passed to both calls names the field in any error.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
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

    /**
     * Clears exactly the eight fields that bind set, so the activity stops holding those views.
     */
    @Override public void unbind(T target) {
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
