/*
 * Wires the eight views of a BlockTitleViewUI holder: bind looks each id up under source and casts
 * it into the matching field, and unbind sets all eight fields back to null.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BlockTitleViewUI$ViewHolder$$ViewBinder<T extends BlockTitleViewUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is absent, so the
        // layout must contain every one of these ids.
        view = finder.findRequiredView(source, R.id.index_title, "field 'mLlindexTitle'");
        // castView converts to the field's declared type, so each view must be the RelativeLayout,
        // support Space, ImageView or TextView that the holder declares.
        target.mLlindexTitle = finder.castView(view, R.id.index_title, "field 'mLlindexTitle'");
        view = finder.findRequiredView(source, R.id.se_pace_above, "field 'mSePaceAbove'");
        target.mSePaceAbove = finder.castView(view, R.id.se_pace_above, "field 'mSePaceAbove'");
        view = finder.findRequiredView(source, R.id.iv_tilte, "field 'mIvTilte'");
        target.mIvTilte = finder.castView(view, R.id.iv_tilte, "field 'mIvTilte'");
        view = finder.findRequiredView(source, R.id.tv_tilte, "field 'mTvTilte'");
        target.mTvTilte = finder.castView(view, R.id.tv_tilte, "field 'mTvTilte'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        view = finder.findRequiredView(source, R.id.se_pace_below, "field 'mSePaceBelow'");
        target.mSePaceBelow = finder.castView(view, R.id.se_pace_below, "field 'mSePaceBelow'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
        target.mRlTitle = finder.castView(view, R.id.rl_title, "field 'mRlTitle'");
        view = finder.findRequiredView(source, R.id.rl_more, "field 'mRlmore'");
        target.mRlmore = finder.castView(view, R.id.rl_more, "field 'mRlmore'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the views; the holder must not be
        // rendered again afterwards.
        target.mLlindexTitle = null;
        target.mSePaceAbove = null;
        target.mIvTilte = null;
        target.mTvTilte = null;
        target.mIvMore = null;
        target.mSePaceBelow = null;
        target.mRlTitle = null;
        target.mRlmore = null;
    }
}
