/*
 * Debounced click binding for the device-exit control. doClick passes the view to the activity's
 * shared onClick after the ButterKnife base class drops quick repeat taps.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoPlayActivityDeviceExitClickListener extends DebouncingOnClickListener {
    final VideoPlayActivity_ViewBinding binding;
    final VideoPlayActivity activity;

    VideoPlayActivityDeviceExitClickListener(VideoPlayActivity_ViewBinding binding, VideoPlayActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public void doClick(View view) {
        activity.onClick(view);
    }
}
