/*
 * Connects the five annotated view fields of PicTextOneUI.ViewHolder to their views and clears
 * them again. bind finds each id under source with findRequiredView, which fails on the first
 * missing view, and castView converts each view to its field's type. unbind sets all five fields
 * to null.
 */
package com.dorvetra.dorvetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class PicTextOneUI$ViewHolder$$ViewBinder<T extends PicTextOneUI.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pt, "field 'mIvPt'");
    target.mIvPt = finder.castView(view, R.id.iv_pt, "field 'mIvPt'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.ll_pc_two, "field 'mLlPcTwo'");
    target.mLlPcTwo = finder.castView(view, R.id.ll_pc_two, "field 'mLlPcTwo'");
    // The layout must contain rl_pc_four as a RelativeLayout even though createView never reads
    // mRlPcFour.
    view = finder.findRequiredView(source, R.id.rl_pc_four, "field 'mRlPcFour'");
    target.mRlPcFour = finder.castView(view, R.id.rl_pc_four, "field 'mRlPcFour'");
  }

  @Override public void unbind(T target) {
    target.mIvPt = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mLlPcTwo = null;
    target.mRlPcFour = null;
  }
}
