/*
 * Run on the UI thread after a cast play succeeds, it switches the screen to cast control: pauses
 * the local player, sets page state 1, leaves fullscreen, dismisses a showing dialog, puts the
 * player in TV mode, selects the play button, sets isCastPlaying and shows the series name with
 * the episode title.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

/**
 * DLNA播放成功后在UI线程更新界面的任务
 */
class DlnaPlaySuccessRunnable implements Runnable {
    final DlnaPlayCallback dlnaCallback;

    DlnaPlaySuccessRunnable(DlnaPlayCallback dlnaCallback) {
        this.dlnaCallback = dlnaCallback;
    }

    @Override
    public void run() {
        dlnaCallback.activity.mPlayerView.pause();
        dlnaCallback.activity.setPageState(1);
        dlnaCallback.activity.exitFullscreen();
        if (dlnaCallback.activity.dialog != null && dlnaCallback.activity.dialog.isShowing()) {
            dlnaCallback.activity.dialog.dismiss();
        }
        dlnaCallback.activity.mPlayerView.setTvPlayer(true);
        dlnaCallback.activity.mIvPlay.setSelected(true);
        dlnaCallback.activity.isCastPlaying = true;
        dlnaCallback.activity.mTvTitle.setText(dlnaCallback.activity.seriesName + " " + dlnaCallback.activity.currentResource.getTitle());
    }
}
