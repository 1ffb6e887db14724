/*
 * Binds VideoPlayActivity's layout to the activity's view fields and click listeners, following
 * ButterKnife's Unbinder contract. The constructor finds each view by id under source, casts it to
 * its field type and, for clickable views, stores the View privately and attaches a listener made
 * from this binding and the target. unbind undoes all of it: it nulls every target field, detaches
 * each stored listener and drops the target, after which a second unbind throws.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.media.IjkVideoView;
import com.dorvetra.migu.R;

/**
 * Generic over T, bounded by VideoPlayActivity, so the same binding code accepts the activity or
 * any subclass of it.
 */
public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
   * that bindings were already cleared.
   */
  protected T target;

  /**
   * These private View fields keep each clickable view found in the constructor so unbind can
   * still remove its listener after the matching target field is nulled.
   */
  private View button0View;

  private View button1View;

  private View button2View;

  private View button3View;

  /**
   * Same object as target.mPlayerView, the player view that also takes clicks.
   */
  private View playerView;

  private View playButtonView;

  private View backButtonView;

  private View exitButtonView;

  private View choiceButtonView;

  private View playModeButtonView;

  private View collectButtonView;

  private View payCancelButtonView;

  private View payConfirmButtonView;

  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: found, cast into the target field, kept in a private field,
    // then given its listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The description names both the field and onClick, since a missing view breaks both bindings.
    view = Utils.findRequiredView(source, R.id.button_0, "field 'mButton0' and method 'onClick'");
    // castView reports a mismatch naming the field if the view found is not a TextView.
    target.mButton0 = Utils.castView(view, R.id.button_0, "field 'mButton0'", TextView.class);
    button0View = view;
    // Each clickable view gets its own listener class, built from this binding and the target.
    view.setOnClickListener(new VideoPlayActivityCastClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_1, "field 'mButton1' and method 'onClick'");
    target.mButton1 = Utils.castView(view, R.id.button_1, "field 'mButton1'", TextView.class);
    button1View = view;
    view.setOnClickListener(new VideoPlayActivityShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_2, "field 'mButton2' and method 'onClick'");
    target.mButton2 = Utils.castView(view, R.id.button_2, "field 'mButton2'", TextView.class);
    button2View = view;
    view.setOnClickListener(new VideoPlayActivityBriefClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_3, "field 'mButton3' and method 'onClick'");
    target.mButton3 = Utils.castView(view, R.id.button_3, "field 'mButton3'", TextView.class);
    button3View = view;
    view.setOnClickListener(new VideoPlayActivityMoreClickListener(this, target));
    // Views without a click handler are found and cast in a single findRequiredViewAsType call.
    target.mRgSetting = Utils.findRequiredViewAsType(source, R.id.rg_setting, "field 'mRgSetting'", LinearLayout.class);
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.player_view, "field 'mPlayerView' and method 'onClick'");
    // mPlayerView is the IjkPlayerView that the cast runnables pause and switch to TV mode.
    target.mPlayerView = Utils.castView(view, R.id.player_view, "field 'mPlayerView'", IjkPlayerView.class);
    playerView = view;
    view.setOnClickListener(new VideoPlayActivityPlayerViewClickListener(this, target));
    target.mTitleSettings = Utils.findRequiredViewAsType(source, R.id.rl_title_settings, "field 'mTitleSettings'", RelativeLayout.class);
    // mVideoView is the IjkVideoView that DialogShowListener checks and pauses when a dialog
    // appears.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    // mIvPlay is an ImageButton; the cast runnables mark it selected once remote playback starts.
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new VideoPlayActivityPlayClickListener(this, target));
    target.mTvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'mTvCurTime'", TextView.class);
    // mPlayerSeek is the bar whose progress DlnaSeekCallback sets; no listener is attached to it
    // in this class.
    target.mPlayerSeek = Utils.findRequiredViewAsType(source, R.id.player_seek, "field 'mPlayerSeek'", SeekBar.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mLlBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'mLlBottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tv_control_back, "field 'mIvback' and method 'onClick'");
    target.mIvback = Utils.castView(view, R.id.iv_tv_control_back, "field 'mIvback'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new VideoPlayActivityBackClickListener(this, target));
    target.mRlControl = Utils.findRequiredViewAsType(source, R.id.rl_tv_control, "field 'mRlControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_device_exit, "field 'mTvExit' and method 'onClick'");
    target.mTvExit = Utils.castView(view, R.id.tv_device_exit, "field 'mTvExit'", TextView.class);
    exitButtonView = view;
    view.setOnClickListener(new VideoPlayActivityDeviceExitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_device_choice, "field 'mTvChoice' and method 'onClick'");
    target.mTvChoice = Utils.castView(view, R.id.tv_device_choice, "field 'mTvChoice'", TextView.class);
    choiceButtonView = view;
    view.setOnClickListener(new VideoPlayActivityDeviceChoiceClickListener(this, target));
    target.mTvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_devices_state, "field 'mTvDeviceState'", TextView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'mTvDeviceName'", TextView.class);
    target.mLltvButton = Utils.findRequiredViewAsType(source, R.id.ll_tv_button, "field 'mLltvButton'", LinearLayout.class);
    target.mRlplayerContainer = Utils.findRequiredViewAsType(source, R.id.player_view_container, "field 'mRlplayerContainer'", RelativeLayout.class);
    target.mIvTvThumb = Utils.findRequiredViewAsType(source, R.id.iv_tv_thumb, "field 'mIvTvThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_playmode, "field 'mIvPlaymode' and method 'onClick'");
    // mIvPlaymode is bound as a TextView; PlayModeDismissListener sets its text from the stored
    // play mode.
    target.mIvPlaymode = Utils.castView(view, R.id.button_playmode, "field 'mIvPlaymode'", TextView.class);
    playModeButtonView = view;
    view.setOnClickListener(new VideoPlayActivityPlayModeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.button_collect, "field 'mIvCollect' and method 'onClick'");
    // mIvCollect is also a TextView, labelled collected or uncollected by PlayModeDismissListener.
    target.mIvCollect = Utils.castView(view, R.id.button_collect, "field 'mIvCollect'", TextView.class);
    collectButtonView = view;
    view.setOnClickListener(new VideoPlayActivityCollectClickListener(this, target));
    // mRltvUnlock and mIvTvUnlock, bound below, are the layout and icon that HideUnlockRunnable
    // hides and stops animating.
    target.mRltvUnlock = Utils.findRequiredViewAsType(source, R.id.rl_tv_unlock, "field 'mRltvUnlock'", RelativeLayout.class);
    target.mIvTvPaythumb = Utils.findRequiredViewAsType(source, R.id.iv_tv_paythumb, "field 'mIvTvPaythumb'", ImageView.class);
    target.mTvPayTitile = Utils.findRequiredViewAsType(source, R.id.tv_pay_titile, "field 'mTvPayTitile'", TextView.class);
    target.mTvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'mTvPayInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tvpay_cancle, "field 'mTvTvpayCancle' and method 'onClick'");
    target.mTvTvpayCancle = Utils.castView(view, R.id.tv_tvpay_cancle, "field 'mTvTvpayCancle'", TextView.class);
    payCancelButtonView = view;
    // The pay cancel and pay views get BindingClickListener and BindingClickListenerB, built the
    // same way as the other listeners.
    view.setOnClickListener(new BindingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_tvpay_pay, "field 'mTvTvpayPay' and method 'onClick'");
    target.mTvTvpayPay = Utils.castView(view, R.id.tv_tvpay_pay, "field 'mTvTvpayPay'", TextView.class);
    payConfirmButtonView = view;
    view.setOnClickListener(new BindingClickListenerB(this, target));
    target.mLlTvpayButton = Utils.findRequiredViewAsType(source, R.id.ll_tvpay_button, "field 'mLlTvpayButton'", LinearLayout.class);
    target.mRlTvPaycontrol = Utils.findRequiredViewAsType(source, R.id.rl_tv_paycontrol, "field 'mRlTvPaycontrol'", RelativeLayout.class);
    target.mRlMainlayout = Utils.findRequiredViewAsType(source, R.id.rl_mainlayout, "field 'mRlMainlayout'", RelativeLayout.class);
    target.mLlControlSeel = Utils.findRequiredViewAsType(source, R.id.ll_control_seel, "field 'mLlControlSeel'", RelativeLayout.class);
    target.mIvUnlockTitle = Utils.findRequiredViewAsType(source, R.id.iv_unlock_title, "field 'mIvUnlockTitle'", ImageView.class);
    target.mIvTvUnlock = Utils.findRequiredViewAsType(source, R.id.iv_tv_unlock, "field 'mIvTvUnlock'", ImageView.class);
    target.mIvPlayerLock = Utils.findRequiredViewAsType(source, R.id.iv_player_lock, "field 'mIvPlayerLock'", ImageView.class);
    target.mRlContentMain = Utils.findRequiredViewAsType(source, R.id.rl_content_main, "field 'mRlContentMain'", RelativeLayout.class);
    target.ivTvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_tv_vip_icon, "field 'ivTvVipIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so calling unbind twice throws instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each view field the constructor assigned, in the same order, so the activity keeps no
    // references to the views.
    target.mTvTitle = null;
    target.mButton0 = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;
    target.mRgSetting = null;
    target.mLvList = null;
    target.mPlayerView = null;
    target.mTitleSettings = null;
    target.mVideoView = null;
    target.mIvPlay = null;
    target.mTvCurTime = null;
    target.mPlayerSeek = null;
    target.mTvEndTime = null;
    target.mLlBottomBar = null;
    target.mIvback = null;
    target.mRlControl = null;
    target.mTvExit = null;
    target.mTvChoice = null;
    target.mTvDeviceState = null;
    target.mTvDeviceName = null;
    target.mLltvButton = null;
    target.mRlplayerContainer = null;
    target.mIvTvThumb = null;
    target.mIvPlaymode = null;
    target.mIvCollect = null;
    target.mRltvUnlock = null;
    target.mIvTvPaythumb = null;
    target.mTvPayTitile = null;
    target.mTvPayInfo = null;
    target.mTvTvpayCancle = null;
    target.mTvTvpayPay = null;
    target.mLlTvpayButton = null;
    target.mRlTvPaycontrol = null;
    target.mRlMainlayout = null;
    target.mLlControlSeel = null;
    target.mIvUnlockTitle = null;
    target.mIvTvUnlock = null;
    target.mIvPlayerLock = null;
    target.mRlContentMain = null;
    target.ivTvVipIcon = null;

    // Listeners are removed through the private View fields because the target fields were nulled
    // above; afterwards the views no longer reach this binding or the target through their
    // listeners.
    button0View.setOnClickListener(null);
    button0View = null;
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
    playerView.setOnClickListener(null);
    playerView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    choiceButtonView.setOnClickListener(null);
    choiceButtonView = null;
    playModeButtonView.setOnClickListener(null);
    playModeButtonView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
    payCancelButtonView.setOnClickListener(null);
    payCancelButtonView = null;
    payConfirmButtonView.setOnClickListener(null);
    payConfirmButtonView = null;

    // Marks the binding cleared; the check at the top of unbind depends on it.
    this.target = null;
  }
}
