/*
 * On click, either shows the unlock overlay, enters fullscreen or leaves fullscreen. The choice
 * depends on isUnlockShown, isFullscreen and whether the player is playing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

class UnlockClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    UnlockClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When unlock is shown and the view is fullscreen, the overlay appears, animates, and
        // hideUnlockTask is scheduled after 5000 ms. Outside fullscreen, only a playing video
        // enters fullscreen.
        if (this.activity.isUnlockShown) {
            if (this.activity.isFullscreen) {
                this.activity.mRltvUnlock.setVisibility(View.VISIBLE);
                this.activity.mIvTvUnlock.startAnimation(this.activity.unlockAnim);
                this.activity.handler.postDelayed(this.activity.hideUnlockTask, 5000L);
            } else {
                if (!this.activity.mPlayerView.isPlaying()) {
                    return;
                }

                this.activity.onEnterFullscreen();
            }
        } else {
            // When unlock is not shown, being fullscreen or having a non-playing player leads to
            // exitFullscreen. Only a playing, non-fullscreen video enters fullscreen.
            if (this.activity.isFullscreen || !this.activity.mPlayerView.isPlaying()) {
                this.activity.exitFullscreen();
                return;
            }

            this.activity.onEnterFullscreen();
        }

    }
}
