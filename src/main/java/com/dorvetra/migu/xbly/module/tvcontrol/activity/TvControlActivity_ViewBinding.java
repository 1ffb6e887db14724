/*
 * Butter Knife binding for TvControlActivity. The constructor looks up each required view by
 * resource id in the given source view and assigns it to the matching field of the activity.
 * unbind later sets every one of those fields back to null. The binding keeps its target until
 * unbind, which may succeed only once.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvetra.migu.R;

public class TvControlActivity_ViewBinding<T extends TvControlActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Runs on the UI thread; source must already hold the inflated layout, or the lookups below
   * fail.
   */
  @UiThread
  public TvControlActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when an id is missing
    // or the view has another class. The layout must therefore contain all these ids with matching
    // view types.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.rlAnim = Utils.findRequiredViewAsType(source, R.id.rl_anim, "field 'rlAnim'", RelativeLayout.class);
    target.rlPlaying = Utils.findRequiredViewAsType(source, R.id.rl_playing, "field 'rlPlaying'", RelativeLayout.class);
    target.rlPlayend = Utils.findRequiredViewAsType(source, R.id.rl_playend, "field 'rlPlayend'", RelativeLayout.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ToggleButton.class);
    target.voiceButton = Utils.findRequiredViewAsType(source, R.id.voice_button, "field 'voiceButton'", ToggleButton.class);
    target.rlControlBg = Utils.findRequiredViewAsType(source, R.id.rl_control_bg, "field 'rlControlBg'", RelativeLayout.class);
    target.autoPlayer = Utils.findRequiredViewAsType(source, R.id.auto_player, "field 'autoPlayer'", TextView.class);
    target.rlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvAutoplay = Utils.findRequiredViewAsType(source, R.id.tv_autoplay, "field 'tvAutoplay'", TextView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // animationView is a Lottie view, so the layout must declare it with that class for the typed
    // lookup to succeed.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views, so they cannot be used
    // after unbinding.
    target.ivExit = null;
    target.ivPre = null;
    target.ivNext = null;
    target.rlAnim = null;
    target.rlPlaying = null;
    target.rlPlayend = null;
    target.playButton = null;
    target.voiceButton = null;
    target.rlControlBg = null;
    target.autoPlayer = null;
    target.rlControl = null;
    target.tvPre = null;
    target.tvNext = null;
    target.tvAutoplay = null;
    target.tvVoice = null;
    target.mainLayout = null;
    target.animationView = null;

    // Clearing target makes any later unbind fail the check above.
    this.target = null;
  }
}
