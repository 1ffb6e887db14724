/*
 * Turns seek bar drags into cast seeks. Touch start sets isPrepared, each user change records a
 * target position and the raw progress, and touch release clears isPrepared and sends
 * selectedIndex to the cast controller with a DlnaSeekCallback.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.util.Log;
import android.widget.SeekBar;

import com.dorvetra.migu.xbly.utils.LogUtil;

/**
 * SeekBar监听器，处理进度条拖动事件
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayActivity activity;

    SeekBarListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.debug("DLNA", "mDuration+onProgressChanged" + activity.playPosition + "/" + progress);
        if (fromUser) {
            // Progress is read as thousandths of playPosition: playPosition 600000 with progress
            // 250 gives 150000.
            activity.selectedIndex = (int) (activity.playPosition * progress / 1000L);
            activity.seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isPrepared = true;
        Log.e("DLNA", "Start Seek");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.isPrepared = false;
        Log.e("DLNA", "Stop Seek=" + activity.selectedIndex);
        switch (seekBar.getId()) {
            default:
                // Every bar id falls to default, so any seek bar using this listener takes the
                // same path.
                activity.dlnaController.seek(activity.selectedIndex, new DlnaSeekCallback(SeekBarListener.this));
                return;
        }
    }
}
