/*
 * Binds the five view fields of PlayerEndDialog from the window's decor view or from a given root,
 * and nulls them on unbind. A second unbind throws.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class PlayerEndDialog_ViewBinding implements Unbinder {
  private PlayerEndDialog target;

  @UiThread
  public PlayerEndDialog_ViewBinding(PlayerEndDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerEndDialog_ViewBinding(PlayerEndDialog target, View source) {
    this.target = target;

    target.mIvXingbao = Utils.findRequiredViewAsType(source, R.id.iv_xingbao, "field 'mIvXingbao'", ImageView.class);
    target.mIvSpeak = Utils.findRequiredViewAsType(source, R.id.iv_speak, "field 'mIvSpeak'", ImageView.class);
    target.mLlAnimate = Utils.findRequiredViewAsType(source, R.id.ll_animate, "field 'mLlAnimate'", LinearLayout.class);
    // mRlAnimate comes from the id rl_dialog_bg, so the layout has to keep that id. Each lookup
    // throws if the id is missing or the class differs.
    target.mRlAnimate = Utils.findRequiredViewAsType(source, R.id.rl_dialog_bg, "field 'mRlAnimate'", RelativeLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerEndDialog target = this.target;
    // The target is cleared before the fields, so any later unbind hits the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvXingbao = null;
    target.mIvSpeak = null;
    target.mLlAnimate = null;
    target.mRlAnimate = null;
    target.mTextView = null;
  }
}
