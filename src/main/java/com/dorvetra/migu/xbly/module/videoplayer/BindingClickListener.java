/*
 * Forwards a debounced click on a bound view to the activity's shared onClick handler.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListener extends DebouncingOnClickListener {
  BindingClickListener(VideoPlayActivity_ViewBinding viewBinding, VideoPlayActivity activity) {
    this.binding = viewBinding;
    this.activity = activity;
  }

  final VideoPlayActivity_ViewBinding binding;

  final VideoPlayActivity activity;

  @Override
  public void doClick(View view) {
    // The ButterKnife base class filters out rapid repeat taps before doClick is reached.
    activity.onClick(view);
  }
}
