/*
 * Binds the recommendation page's views to the activity's fields and clears them again. bind looks
 * up each view by its resource id in source through the finder, casts it to the field's type and
 * stores it on the target. unbind sets those same fields back to null. The activity calls
 * ButterKnife.bind(this) after setContentView, so every id below must exist in that layout at that
 * moment.
 */
package com.bribeno.player.dorvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * T is bounded by RecommendActivity so that bind and unbind can write its package-private view
 * fields directly.
 */
public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source rather than returning null, and
        // the quoted field description names the field in that failure; castView then casts the
        // found view to the field's declared type, here ImageView.
        target.mIvRecommentBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_recomment_back, "field 'mIvRecommentBack'"), R.id.iv_recomment_back, "field 'mIvRecommentBack'");
        target.mIvCurrentPlay = finder.castView((View) finder.findRequiredView(source, R.id.iv_current_play, "field 'mIvCurrentPlay'"), R.id.iv_current_play, "field 'mIvCurrentPlay'");
        target.mTvRepaly = finder.castView((View) finder.findRequiredView(source, R.id.tv_repaly, "field 'mTvRepaly'"), R.id.tv_repaly, "field 'mTvRepaly'");
        target.mTvShare = finder.castView((View) finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare'"), R.id.tv_share, "field 'mTvShare'");
        target.mTvCollect = finder.castView((View) finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect'"), R.id.tv_collect, "field 'mTvCollect'");
        target.mLlButton = finder.castView((View) finder.findRequiredView(source, R.id.ll_button, "field 'mLlButton'"), R.id.ll_button, "field 'mLlButton'");
        // mVLine is declared as a plain View, so the found view is assigned without castView.
        target.mVLine = (View) finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        // The five numbered groups of image, label and container make up the five recommendation
        // slots, which the activity fills from its list by index.
        target.mIv0 = finder.castView((View) finder.findRequiredView(source, R.id.iv_0, "field 'mIv0'"), R.id.iv_0, "field 'mIv0'");
        target.mTv0 = finder.castView((View) finder.findRequiredView(source, R.id.tv_0, "field 'mTv0'"), R.id.tv_0, "field 'mTv0'");
        target.mLl0 = finder.castView((View) finder.findRequiredView(source, R.id.ll_0, "field 'mLl0'"), R.id.ll_0, "field 'mLl0'");
        target.mIv1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_1, "field 'mIv1'"), R.id.iv_1, "field 'mIv1'");
        target.mTv1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'"), R.id.tv_1, "field 'mTv1'");
        target.mLl1 = finder.castView((View) finder.findRequiredView(source, R.id.ll_1, "field 'mLl1'"), R.id.ll_1, "field 'mLl1'");
        target.mIv2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_2, "field 'mIv2'"), R.id.iv_2, "field 'mIv2'");
        target.mTv2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'"), R.id.tv_2, "field 'mTv2'");
        target.mLl2 = finder.castView((View) finder.findRequiredView(source, R.id.ll_2, "field 'mLl2'"), R.id.ll_2, "field 'mLl2'");
        target.mIv3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_3, "field 'mIv3'"), R.id.iv_3, "field 'mIv3'");
        target.mTv3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_3, "field 'mTv3'"), R.id.tv_3, "field 'mTv3'");
        target.mLl3 = finder.castView((View) finder.findRequiredView(source, R.id.ll_3, "field 'mLl3'"), R.id.ll_3, "field 'mLl3'");
        target.mIv4 = finder.castView((View) finder.findRequiredView(source, R.id.iv_4, "field 'mIv4'"), R.id.iv_4, "field 'mIv4'");
        target.mTv4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_4, "field 'mTv4'"), R.id.tv_4, "field 'mTv4'");
        target.mLl4 = finder.castView((View) finder.findRequiredView(source, R.id.ll_4, "field 'mLl4'"), R.id.ll_4, "field 'mLl4'");
        // mRlMain is the container the activity keeps hidden until the collect status has loaded.
        target.mRlMain = finder.castView((View) finder.findRequiredView(source, R.id.rl_main, "field 'mRlMain'"), R.id.rl_main, "field 'mRlMain'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the views, so after unbind any access to them through the
        // target throws NullPointerException until bind runs again.
        target.mIvRecommentBack = null;
        target.mIvCurrentPlay = null;
        target.mTvRepaly = null;
        target.mTvShare = null;
        target.mTvCollect = null;
        target.mLlButton = null;
        target.mVLine = null;
        target.mIv0 = null;
        target.mTv0 = null;
        target.mLl0 = null;
        target.mIv1 = null;
        target.mTv1 = null;
        target.mLl1 = null;
        target.mIv2 = null;
        target.mTv2 = null;
        target.mLl2 = null;
        target.mIv3 = null;
        target.mTv3 = null;
        target.mLl3 = null;
        target.mIv4 = null;
        target.mTv4 = null;
        target.mLl4 = null;
        target.mRlMain = null;
    }
}
