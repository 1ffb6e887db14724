/*
 * Debounced click binding for the share control. The ButterKnife base class drops quick repeat
 * taps, and doClick forwards the view to the activity's shared onClick.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoPlayActivityShareClickListener extends DebouncingOnClickListener {
    final VideoPlayActivity_ViewBinding binding;
    final VideoPlayActivity activity;

    VideoPlayActivityShareClickListener(VideoPlayActivity_ViewBinding binding, VideoPlayActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public void doClick(View view) {
        activity.onClick(view);
    }
}
