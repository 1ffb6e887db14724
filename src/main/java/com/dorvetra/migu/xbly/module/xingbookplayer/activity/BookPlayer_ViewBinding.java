/*
 * Looks up each view the BookPlayer activity needs by id, checks that it exists and has the
 * expected type, and stores it directly in the activity's fields. All binding happens in the
 * constructor, so the fields are ready once it returns. unbind later sets every one of those
 * fields back to null. The only state the binder keeps is its reference to the target, and that
 * reference is also the guard against unbinding twice.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.ui.RoundRelativeLayout;

/**
 * Implements Unbinder so the caller can keep this object and release the activity's view
 * references when those views go away.
 */
public class BookPlayer_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which unbind treats as the sign that the bindings were already
   * cleared.
   */
  private BookPlayer target;

  @UiThread
  public BookPlayer_ViewBinding(BookPlayer target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookPlayer_ViewBinding(BookPlayer target, View source) {
    // Recorded before any lookup. If a lookup throws, the target is still recorded but the fields
    // after the failing one stay unset.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view is not of the
    // given class. The quoted text only names the field in that error, so keep it matching if the
    // field is renamed.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", RoundRelativeLayout.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
    target.controlBack = Utils.findRequiredViewAsType(source, R.id.control_back, "field 'controlBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.buttonDown = Utils.findRequiredViewAsType(source, R.id.button_down, "field 'buttonDown'", TextView.class);
    target.textDown = Utils.findRequiredViewAsType(source, R.id.text_down, "field 'textDown'", TextView.class);
    target.downLl = Utils.findRequiredViewAsType(source, R.id.down_ll, "field 'downLl'", LinearLayout.class);
    target.feedbackLl = Utils.findRequiredViewAsType(source, R.id.feedback_ll, "field 'feedbackLl'", LinearLayout.class);
    target.voteLl = Utils.findRequiredViewAsType(source, R.id.vote_ll, "field 'voteLl'", LinearLayout.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'shareLl'", LinearLayout.class);
    target.buttonCollect = Utils.findRequiredViewAsType(source, R.id.button_collect, "field 'buttonCollect'", TextView.class);
    target.collectLl = Utils.findRequiredViewAsType(source, R.id.collect_ll, "field 'collectLl'", LinearLayout.class);
    // Plain findRequiredView does no class check, so playerBg, autoPlayerThumb and voiceThumb are
    // typed only as View.
    target.playerBg = Utils.findRequiredView(source, R.id.player_bg, "field 'playerBg'");
    target.autoPlayerThumb = Utils.findRequiredView(source, R.id.auto_player_thumb, "field 'autoPlayerThumb'");
    target.autoPlayerStateTv = Utils.findRequiredViewAsType(source, R.id.auto_player_state_tv, "field 'autoPlayerStateTv'", TextView.class);
    target.autoPlayerRl = Utils.findRequiredViewAsType(source, R.id.auto_player_rl, "field 'autoPlayerRl'", RelativeLayout.class);
    target.voiceThumb = Utils.findRequiredView(source, R.id.voice_thumb, "field 'voiceThumb'");
    target.voiceStateTv = Utils.findRequiredViewAsType(source, R.id.voice_state_tv, "field 'voiceStateTv'", TextView.class);
    target.voiceRl = Utils.findRequiredViewAsType(source, R.id.voice_rl, "field 'voiceRl'", RelativeLayout.class);
    target.ivTvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_tv_vip_icon, "field 'ivTvVipIcon'", ImageView.class);
    target.tvPayTitile = Utils.findRequiredViewAsType(source, R.id.tv_pay_titile, "field 'tvPayTitile'", TextView.class);
    target.tvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
    target.tvTvpayCancle = Utils.findRequiredViewAsType(source, R.id.tv_tvpay_cancle, "field 'tvTvpayCancle'", TextView.class);
    target.tvTvpayPay = Utils.findRequiredViewAsType(source, R.id.tv_tvpay_pay, "field 'tvTvpayPay'", TextView.class);
    target.llTvpayButton = Utils.findRequiredViewAsType(source, R.id.ll_tvpay_button, "field 'llTvpayButton'", LinearLayout.class);
    target.rlPaycontrol = Utils.findRequiredViewAsType(source, R.id.rl_paycontrol, "field 'rlPaycontrol'", RelativeLayout.class);
    target.bookplayerControl = Utils.findRequiredViewAsType(source, R.id.bookplayer_control, "field 'bookplayerControl'", ImageView.class);
    target.bookplayerControlTv = Utils.findRequiredViewAsType(source, R.id.bookplayer_control_tv, "field 'bookplayerControlTv'", TextView.class);
    // playerFl is filled from the id player_control, so the layout has to keep that id, whatever
    // the field is called.
    target.playerFl = Utils.findRequiredViewAsType(source, R.id.player_control, "field 'playerFl'", FrameLayout.class);
    target.jumpText = Utils.findRequiredViewAsType(source, R.id.jump_text, "field 'jumpText'", TextView.class);
    target.jumpClose = Utils.findRequiredViewAsType(source, R.id.jump_close, "field 'jumpClose'", TextView.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'jump'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPlayer target = this.target;
    // A second unbind finds the target already null and fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call trips the guard above.
    this.target = null;

    // Nulls every bound field so the activity stops holding its views. Any activity code that
    // touches these fields after this point sees null.
    target.mainLayout = null;
    target.webContent = null;
    target.button = null;
    target.recyclerList = null;
    target.controlBack = null;
    target.tvTitle = null;
    target.buttonDown = null;
    target.textDown = null;
    target.downLl = null;
    target.feedbackLl = null;
    target.voteLl = null;
    target.shareLl = null;
    target.buttonCollect = null;
    target.collectLl = null;
    target.playerBg = null;
    target.autoPlayerThumb = null;
    target.autoPlayerStateTv = null;
    target.autoPlayerRl = null;
    target.voiceThumb = null;
    target.voiceStateTv = null;
    target.voiceRl = null;
    target.ivTvVipIcon = null;
    target.tvPayTitile = null;
    target.tvPayInfo = null;
    target.tvTvpayCancle = null;
    target.tvTvpayPay = null;
    target.llTvpayButton = null;
    target.rlPaycontrol = null;
    target.bookplayerControl = null;
    target.bookplayerControlTv = null;
    target.playerFl = null;
    target.jumpText = null;
    target.jumpClose = null;
    target.jump = null;
  }
}
