/*
 * Looks up each of the control dialog's views by resource id in the given source and stores it in
 * the matching field of the target, then clears those same fields on unbind. ButterKnife reaches
 * this class by its $$ViewBinder name when ControlDialog calls ButterKnife.bind(this), so the ids
 * and field names here must stay in step with the @Bind annotations there.
 */
package com.bribeno.player.dorvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class ControlDialog$$ViewBinder<T extends ControlDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is absent from the
    // inflated layout. castView then checks the view against the field's type, so a layout change
    // that swaps a widget type breaks binding here rather than later.
    view = finder.findRequiredView(source, R.id.iv_tv_control_back, "field 'mIvTvControlBack'");
    target.mIvTvControlBack = finder.castView(view, R.id.iv_tv_control_back, "field 'mIvTvControlBack'");
    view = finder.findRequiredView(source, R.id.iv_tvplay_bg, "field 'mIvTvplayBg'");
    target.mIvTvplayBg = finder.castView(view, R.id.iv_tvplay_bg, "field 'mIvTvplayBg'");
    view = finder.findRequiredView(source, R.id.iv_tvplay, "field 'mIvTvplay'");
    target.mIvTvplay = finder.castView(view, R.id.iv_tvplay, "field 'mIvTvplay'");
    view = finder.findRequiredView(source, R.id.v_tv_control_line, "field 'mVTvControlLine'");
    // No cast is needed here because mVTvControlLine is declared as a plain View.
    target.mVTvControlLine = view;
    view = finder.findRequiredView(source, R.id.iv_tv_rocket, "field 'mIvTvRocket'");
    target.mIvTvRocket = finder.castView(view, R.id.iv_tv_rocket, "field 'mIvTvRocket'");
    view = finder.findRequiredView(source, R.id.iv_tv_control_tip, "field 'mIvTvControlTip'");
    target.mIvTvControlTip = finder.castView(view, R.id.iv_tv_control_tip, "field 'mIvTvControlTip'");
    view = finder.findRequiredView(source, R.id.tv_voice, "field 'mTvVoice'");
    target.mTvVoice = finder.castView(view, R.id.tv_voice, "field 'mTvVoice'");
    view = finder.findRequiredView(source, R.id.voice_button, "field 'mVoiceButton'");
    target.mVoiceButton = finder.castView(view, R.id.voice_button, "field 'mVoiceButton'");
    view = finder.findRequiredView(source, R.id.tv_play, "field 'mTvPlay'");
    target.mTvPlay = finder.castView(view, R.id.tv_play, "field 'mTvPlay'");
    view = finder.findRequiredView(source, R.id.tb_autoplay_button, "field 'mTbAutoplayButton'");
    target.mTbAutoplayButton = finder.castView(view, R.id.tb_autoplay_button, "field 'mTbAutoplayButton'");
    view = finder.findRequiredView(source, R.id.iv_tv_share, "field 'mIvbgShare'");
    target.mIvbgShare = finder.castView(view, R.id.iv_tv_share, "field 'mIvbgShare'");
  }

  /**
   * Nulls all eleven fields set in bind so the target stops holding the views; any field added to
   * bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mIvTvControlBack = null;
    target.mIvTvplayBg = null;
    target.mIvTvplay = null;
    target.mVTvControlLine = null;
    target.mIvTvRocket = null;
    target.mIvTvControlTip = null;
    target.mTvVoice = null;
    target.mVoiceButton = null;
    target.mTvPlay = null;
    target.mTbAutoplayButton = null;
    target.mIvbgShare = null;
  }
}
