/*
 * A long press leaves fullscreen, clears isUnlockShown, hides the unlock overlay and stops its
 * animation. Returning true tells Android the event was consumed.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

class UnlockLongClickListener implements View.OnLongClickListener {
    final VideoPlayActivity activity;

    UnlockLongClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.exitFullscreen();
        this.activity.isUnlockShown = false;
        this.activity.mRltvUnlock.setVisibility(View.GONE);
        this.activity.mIvTvUnlock.clearAnimation();
        return true;
    }
}
