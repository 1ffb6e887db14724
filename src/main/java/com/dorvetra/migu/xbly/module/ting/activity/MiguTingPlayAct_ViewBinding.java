/*
 * Butter Knife binding for MiguTingPlayAct. The constructor looks up each required view in the
 * source layout and stores it in the activity's fields. For the six clickable controls it also
 * keeps the view and attaches a debouncing listener that forwards to the activity's onClick.
 * unbind reverses all of this: it nulls the activity fields, detaches the listeners, and drops its
 * own references. It is meant to be called once, after the constructor has run.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

public class MiguTingPlayAct_ViewBinding<T extends MiguTingPlayAct> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what a second unbind call detects.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as in the activity, because unbind nulls the
   * activity fields before it detaches these listeners.
   */
  private View playctrlView;

  private View prevView;

  private View nextView;

  private View cycleView;

  private View timerView;

  private View listView;

  @UiThread
  public MiguTingPlayAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable control: it is looked up, cast into the activity field, stored for
    // unbind, and then given its listener.
    View view;
    // Butter Knife's Utils throws if the id is missing or the view has a different type, and the
    // quoted description is used in that error message.
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.ting_fragment_play_content_img_contentimg, "field 'contentImg'", SelectableRoundedImageView.class);
    target.contentRl = Utils.findRequiredViewAsType(source, R.id.ting_fragment_paly_content_rl_contentimg, "field 'contentRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_playctrl, "field 'playctrl' and method 'onClick'");
    target.playctrl = Utils.castView(view, R.id.ting_fragment_play_bottom_img_playctrl, "field 'playctrl'", ImageView.class);
    playctrlView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has had a chance to
    // re-enable it, so a double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six controls go to the same target.onClick, so the activity has to tell them apart
        // by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_prev, "field 'prev' and method 'onClick'");
    target.prev = Utils.castView(view, R.id.ting_fragment_play_bottom_img_prev, "field 'prev'", ImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.ting_fragment_play_bottom_img_next, "field 'next'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Layout containers and text fields that need no listener are bound with one typed lookup
    // each.
    target.controlRl = Utils.findRequiredViewAsType(source, R.id.ting_fragment_play_bottom_rl_control, "field 'controlRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_cycle, "field 'cycle' and method 'onClick'");
    target.cycle = Utils.castView(view, R.id.ting_fragment_play_bottom_img_cycle, "field 'cycle'", TextView.class);
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_timer, "field 'timer' and method 'onClick'");
    target.timer = Utils.castView(view, R.id.ting_fragment_play_bottom_img_timer, "field 'timer'", TextView.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ting_fragment_play_bottom_img_list, "field 'list' and method 'onClick'");
    target.list = Utils.castView(view, R.id.ting_fragment_play_bottom_img_list, "field 'list'", TextView.class);
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingRl = Utils.findRequiredViewAsType(source, R.id.ting_fragment_play_bottom_rl_setting, "field 'settingRl'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", QMUITopBarLayout.class);
    target.tingFragmentPlayName = Utils.findRequiredViewAsType(source, R.id.ting_fragment_play_name, "field 'tingFragmentPlayName'", TextView.class);
    target.tingFragmentTime = Utils.findRequiredViewAsType(source, R.id.ting_fragment_time, "field 'tingFragmentTime'", TextView.class);
    target.tingFragmentPlayInfoRl = Utils.findRequiredViewAsType(source, R.id.ting_fragment_play_info_rl, "field 'tingFragmentPlayInfoRl'", LinearLayout.class);
    target.tingLayoutMain = Utils.findRequiredViewAsType(source, R.id.ting_layout_main, "field 'tingLayoutMain'", RelativeLayout.class);
    // CircularSeekBar is referenced without an import, so it is resolved from this same package.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", CircularSeekBar.class);
    target.earcupImage = Utils.findRequiredViewAsType(source, R.id.earcup_image, "field 'earcupImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed clear, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields lets the views be collected while the activity object is still
    // alive.
    target.contentImg = null;
    target.contentRl = null;
    target.playctrl = null;
    target.prev = null;
    target.next = null;
    target.controlRl = null;
    target.cycle = null;
    target.timer = null;
    target.list = null;
    target.settingRl = null;
    target.titleLayout = null;
    target.tingFragmentPlayName = null;
    target.tingFragmentTime = null;
    target.tingFragmentPlayInfoRl = null;
    target.tingLayoutMain = null;
    target.seekbar = null;
    target.earcupImage = null;

    // Removing the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through its views.
    playctrlView.setOnClickListener(null);
    playctrlView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    listView.setOnClickListener(null);
    listView = null;

    this.target = null;
  }
}
