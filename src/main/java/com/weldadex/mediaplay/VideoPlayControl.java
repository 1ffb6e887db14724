/*
 * Drives the video progress bar, elapsed and total time labels and the next button for a video
 * player screen. initialData() resets everything and blocks seeking, onPrepared() enables seeking
 * with the media duration and a listener, onMediaPause() blocks it again, and
 * notifyVideoProgress() pushes position and time text.
 */
package com.weldadex.mediaplay;

import com.dorvetra.migu.R;
import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class VideoPlayControl extends Control implements View.OnClickListener {

    private SeekBar seekBar;
    private View mVideoPlayNext;
    private TextView mTvVideoCurrentTime;
    private TextView mTvVideoTotalTime;

    protected VideoPlayControl(Activity context, VideoPlayerActivity videoPlayerActivity, View view) {
        super(context, videoPlayerActivity, view);
    }

    @Override
    protected void initialView() {
        mVideoPlayNext = view.findViewById(R.id.ibtn_video_play_next);
        mVideoPlayNext.setOnClickListener(this);
        mTvVideoCurrentTime = (TextView) view.findViewById(R.id.float_video_currentTime);
        mTvVideoTotalTime = (TextView) view.findViewById(R.id.float_video_totalTime);
        seekBar = (SeekBar) view.findViewById(R.id.float_video_seekBar);
    }

    @Override
    protected void initialData() {
        //默认不能拖动,等到播放成功才能拖动;
        seekBar.setEnabled(false);
        // The next button appears only when the player reports a following item.
        if (root.canPlayNext()) {
            mVideoPlayNext.setVisibility(View.VISIBLE);
        } else {
            mVideoPlayNext.setVisibility(View.GONE);
        }
        seekBar.setEnabled(false);
        // Clearing the listener and zeroing progress means no seek callback fires before
        // onPrepared() supplies a new one.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(0);
        mTvVideoCurrentTime.setText("");
        mTvVideoTotalTime.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == mVideoPlayNext) {
            root.onPlayerNext();
        }
    }


    public void onPrepared(int duration, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        //播放成功后才可以拖动进度条
        seekBar.setEnabled(true);
        // The bar's maximum becomes the duration, so later progress values must use the same unit.
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    protected void onMediaPause(){
        //暂停时不能拖动进度条
        seekBar.setEnabled(false);
        // Removing the listener as well as disabling stops any seek from reaching the player while
        // paused.
        seekBar.setOnSeekBarChangeListener(null);
    }

    public void notifyVideoProgress(int position, String currentTime, String totalTime) {
        seekBar.setProgress(position);
        mTvVideoCurrentTime.setText(currentTime);
        // The total time is shown with a leading slash so the two labels read as "current/total".
        mTvVideoTotalTime.setText("/" + totalTime);
    }
}
