/*
 * Switches the screen to cast control once remote playback starts, reaching the activity through
 * the PlayNewCallbackB holder. It takes the same steps as DlnaPlaySuccessRunnable and also calls
 * resetProgress before putting the player in TV mode.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

/**
 * 播放成功后更新播放界面的任务
 */
class PlaybackStartRunnable implements Runnable {
    final PlayNewCallbackB holder;

    PlaybackStartRunnable(PlayNewCallbackB holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.mPlayerView.pause();
        holder.activity.setPageState(1);
        holder.activity.exitFullscreen();
        if (holder.activity.dialog != null && holder.activity.dialog.isShowing()) {
            holder.activity.dialog.dismiss();
        }
        holder.activity.resetProgress();
        holder.activity.mPlayerView.setTvPlayer(true);
        holder.activity.isCastPlaying = true;
        holder.activity.mIvPlay.setSelected(true);
        holder.activity.mTvTitle.setText(holder.activity.seriesName + " " + holder.activity.currentResource.getTitle());
    }
}
