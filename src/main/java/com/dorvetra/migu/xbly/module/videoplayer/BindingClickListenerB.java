/*
 * Forwards a debounced click on a bound view to the same activity onClick handler as
 * BindingClickListener.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListenerB extends DebouncingOnClickListener {
  BindingClickListenerB(VideoPlayActivity_ViewBinding viewBinding, VideoPlayActivity activity) {
    this.binding = viewBinding;
    this.activity = activity;
  }

  final VideoPlayActivity_ViewBinding binding;

  final VideoPlayActivity activity;

  @Override
  public void doClick(View view) {
    // Quick repeat taps are dropped by the ButterKnife base class before this runs.
    activity.onClick(view);
  }
}
