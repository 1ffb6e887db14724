/*
 * Refreshes the screen when a dialog closes: rereads the play mode from shared preferences,
 * updates the play-mode and collect labels, then decides about playback. Local playback restarts
 * only when not casting and both wasPlaying and resume are true, and only then does a pending lock
 * show the unlock prompt.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.content.DialogInterface;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

/**
 * 弹窗关闭监听器，刷新播放模式和收藏状态
 */
class PlayModeDismissListener implements DialogInterface.OnDismissListener {
    final VideoPlayActivity activity;
    final boolean resume;
    final boolean wasPlaying;

    PlayModeDismissListener(VideoPlayActivity activity, boolean resume, boolean wasPlaying) {
        this.activity = activity;
        this.resume = resume;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.playMode = SharedPrefsUtils.getInt2(activity, "playMode");
        // Mode 0 shows the list-loop label; any other stored value shows the single-cycle label.
        if (activity.playMode == 0) {
            activity.mIvPlaymode.setText(R.string.xb_list_loop);
        } else {
            activity.mIvPlaymode.setText(R.string.xb_single_cycle);
        }
        if (activity.currentResource.isCollectFlag()) {
            activity.mIvCollect.setText(activity.getString(R.string.xb_collected));
        } else {
            activity.mIvCollect.setText(activity.getString(R.string.xb_uncollect));
        }
        if (!resume) {
            activity.isUnlockShown = false;
        }
        if (!activity.isCasting && wasPlaying && resume) {
            activity.mPlayerView.start();
            if (activity.isLockPending) {
                activity.showUnlockPrompt();
            }
        }
        // Cleared on every dismissal, so a pending lock is acted on at most once.
        activity.isLockPending = false;
    }
}
