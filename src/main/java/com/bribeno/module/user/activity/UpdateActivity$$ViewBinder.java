/*
 * Connects UpdateActivity's nine annotated view fields to the inflated layout and attaches the
 * update button's click handler. ButterKnife.bind(this) in the activity's onCreate calls bind
 * after setContentView, and unbind clears the same fields.
 */
package com.bribeno.module.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each required view is looked up in source and cast to its field's type. A missing or
     * mistyped view raises an error naming the field, so every id here must exist in the layout.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_title_back, "field 'mMainTitleBack'");
        target.mMainTitleBack = finder.castView(view, R.id.main_title_back, "field 'mMainTitleBack'");
        view = finder.findRequiredView(source, R.id.main_title_text, "field 'mMainTitleText'");
        target.mMainTitleText = finder.castView(view, R.id.main_title_text, "field 'mMainTitleText'");
        view = finder.findRequiredView(source, R.id.main_title_share, "field 'mMainTitleShare'");
        target.mMainTitleShare = finder.castView(view, R.id.main_title_share, "field 'mMainTitleShare'");
        view = finder.findRequiredView(source, R.id.main_title_like, "field 'mMainTitleLike'");
        target.mMainTitleLike = finder.castView(view, R.id.main_title_like, "field 'mMainTitleLike'");
        view = finder.findRequiredView(source, R.id.tv_versionName, "field 'mTvVersionName'");
        target.mTvVersionName = finder.castView(view, R.id.tv_versionName, "field 'mTvVersionName'");
        view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
        target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
        view = finder.findRequiredView(source, R.id.tv_versionInfo, "field 'mTvVersionInfo'");
        target.mTvVersionInfo = finder.castView(view, R.id.tv_versionInfo, "field 'mTvVersionInfo'");
        // The update button is both a bound field and the click source for the activity's @OnClick
        // method, so the error description names both.
        view = finder.findRequiredView(source, R.id.tv_update_button, "field 'mTvUpdateButton' and method 'onClick'");
        target.mTvUpdateButton = finder.castView(view, R.id.tv_update_button, "field 'mTvUpdateButton'");
        // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, so
        // a fast double tap calls target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.lL_content, "field 'mLLContent'");
        target.mLLContent = finder.castView(view, R.id.lL_content, "field 'mLLContent'");
    }

    /**
     * Nulls each field so the activity no longer references its views; the click listener set in
     * bind stays on the button view itself.
     */
    @Override
    public void unbind(T target) {
        target.mMainTitleBack = null;
        target.mMainTitleText = null;
        target.mMainTitleShare = null;
        target.mMainTitleLike = null;
        target.mTvVersionName = null;
        target.mSePaceBelow = null;
        target.mTvVersionInfo = null;
        target.mTvUpdateButton = null;
        target.mLLContent = null;
    }
}
