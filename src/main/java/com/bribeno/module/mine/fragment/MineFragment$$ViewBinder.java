/*
 * Binds the twelve annotated view fields of MineFragment to views found in its inflated layout,
 * and clears them again. bind runs when ButterKnife.bind is called with the fragment, so it must
 * come before any code that reads these fields. unbind nulls the same twelve fields, so they hold
 * no references to the old view tree.
 */
package com.bribeno.module.mine.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when the id is absent from the
        // layout, and castView converts the found view to the field's TextView type.
        view = (View) finder.findRequiredView(source, R.id.tv_blew_head_layout, "field 'mTvBlewHeadLayout'");
        target.mTvBlewHeadLayout = finder.castView(view, R.id.tv_blew_head_layout, "field 'mTvBlewHeadLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_mycollect, "field 'mTvMycollect'");
        target.mTvMycollect = finder.castView(view, R.id.tv_mycollect, "field 'mTvMycollect'");
        // Fields declared as plain View need no cast, so the found view is assigned directly.
        target.mVLine = (View) finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        view = (View) finder.findRequiredView(source, R.id.tv_myorder, "field 'mTvMyorder'");
        target.mTvMyorder = finder.castView(view, R.id.tv_myorder, "field 'mTvMyorder'");
        target.mVexchangeLine = (View) finder.findRequiredView(source, R.id.v_exchage_line, "field 'mVexchangeLine'");
        view = (View) finder.findRequiredView(source, R.id.tv_myexchage, "field 'mTvExchage'");
        target.mTvExchage = finder.castView(view, R.id.tv_myexchage, "field 'mTvExchage'");
        target.mVplanLine = (View) finder.findRequiredView(source, R.id.v_plan_line, "field 'mVplanLine'");
        view = (View) finder.findRequiredView(source, R.id.tv_myplan, "field 'mTvPlan'");
        target.mTvPlan = finder.castView(view, R.id.tv_myplan, "field 'mTvPlan'");
        target.mMyplanLine = (View) finder.findRequiredView(source, R.id.v_myplan_line, "field 'mMyplanLine'");
        view = (View) finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
        target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
        target.mHistoryLine = (View) finder.findRequiredView(source, R.id.v_history_line, "field 'mHistoryLine'");
        view = (View) finder.findRequiredView(source, R.id.tv_recomment, "field 'mTvRecomment'");
        target.mTvRecomment = finder.castView(view, R.id.tv_recomment, "field 'mTvRecomment'");
    }

    /**
     * Clears the fields in the same order bind assigns them; after this, any read of these fields
     * before the next bind sees null.
     */
    @Override
    public void unbind(T target) {
        target.mTvBlewHeadLayout = null;
        target.mTvMycollect = null;
        target.mVLine = null;
        target.mTvMyorder = null;
        target.mVexchangeLine = null;
        target.mTvExchage = null;
        target.mVplanLine = null;
        target.mTvPlan = null;
        target.mMyplanLine = null;
        target.mTvHistory = null;
        target.mHistoryLine = null;
        target.mTvRecomment = null;
    }
}
