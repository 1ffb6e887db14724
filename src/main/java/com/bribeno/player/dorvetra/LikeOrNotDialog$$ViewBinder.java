/*
 * Binds the five views of the like-or-not dialog layout into LikeOrNotDialog's fields and clears
 * them again on unbind. ButterKnife reaches this class through LikeOrNotDialog's
 * ButterKnife.bind(this), so each id here must match its field's @Bind id.
 */
package com.bribeno.player.dorvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class LikeOrNotDialog$$ViewBinder<T extends LikeOrNotDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_xingbao, "field 'mIvXingbao'");
    target.mIvXingbao = finder.castView(view, R.id.iv_xingbao, "field 'mIvXingbao'");
    view = finder.findRequiredView(source, R.id.iv_speak, "field 'mIvSpeak'");
    target.mIvSpeak = finder.castView(view, R.id.iv_speak, "field 'mIvSpeak'");
    view = finder.findRequiredView(source, R.id.ll_animate, "field 'mLlAnimate'");
    target.mLlAnimate = finder.castView(view, R.id.ll_animate, "field 'mLlAnimate'");
    // mRlAnimate is bound to rl_dialog_bg, the view to which LikeOrNotDialog gives its background
    // click listener.
    view = finder.findRequiredView(source, R.id.rl_dialog_bg, "field 'mRlAnimate'");
    target.mRlAnimate = finder.castView(view, R.id.rl_dialog_bg, "field 'mRlAnimate'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.tv_content, "field 'mTextView'");
  }

  /**
   * Clears the same five fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.mIvXingbao = null;
    target.mIvSpeak = null;
    target.mLlAnimate = null;
    target.mRlAnimate = null;
    target.mTextView = null;
  }
}
