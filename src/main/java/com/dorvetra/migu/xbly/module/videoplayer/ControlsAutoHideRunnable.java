/*
 * While the activity is attached, restarts the 2000 ms delay before the activity's hide-controls
 * task runs; otherwise it only dismisses the volume dialog if one is showing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

class ControlsAutoHideRunnable implements Runnable {
    final VideoPlayActivity activity;

    ControlsAutoHideRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isAttached) {
            // Removing first leaves a single pending copy, so repeated runs push the hide back
            // instead of stacking it.
            this.activity.handler.removeCallbacks(this.activity.hideControlsTask);
            this.activity.handler.postDelayed(this.activity.hideControlsTask, 2000L);
        } else if (this.activity.volumeDialog != null && this.activity.volumeDialog.isShowing()) {
            this.activity.volumeDialog.dismiss();
        }

    }
}
