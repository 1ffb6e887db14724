/*
 * Hides the unlock prompt layout and clears any animation on its icon, so a running animation
 * stops along with the hidden view.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;

import com.dorvetra.migu.xbly.utils.LogUtil;

/**
 * 隐藏解锁提示的任务
 */
class HideUnlockRunnable implements Runnable {
    final VideoPlayActivity activity;

    HideUnlockRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.debug("lock", "---gone----");
        activity.mRltvUnlock.setVisibility(View.GONE);
        activity.mIvTvUnlock.clearAnimation();
    }
}
