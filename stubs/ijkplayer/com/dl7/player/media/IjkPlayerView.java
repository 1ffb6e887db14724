// Stand-in for the dl7 player library's IjkPlayerView: a frame around an IjkVideoView (the host's
// VideoView plays) with a cover image, driving the play button, seek bar and time labels the screen
// hands in, and telling the screen's PlayerCallback about duration, the trial limit and completion.
package com.dl7.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class IjkPlayerView extends FrameLayout {
    /** Free viewing ends at this position; then the screen checks access. */
    private static final int TRIAL_MILLIS = 30000;
    private static final int MAX_PROGRESS = 1000;

    public interface PlayerCallback {
        void onEnterFullscreen();

        void onCompletion();

        void onPayCheck();

        void onPayFinished();

        void onDuration(long duration);

        void onNetworkLost();
    }

    public ImageView coverView;
    /** Last play position in ms; the screen sets -1 when an item has ended. */
    public int curPosition;
    private IjkVideoView videoView;
    private View ivPlay;
    private SeekBar playerSeek;
    private View llBottomBar;
    private TextView tvCurTime;
    private TextView tvEndTime;
    private PlayerCallback callBack;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private boolean tvPlayer;
    private boolean prepared;
    private boolean payChecked;
    private boolean resumeOnStart;
    private int startPosition;
    private String url;
    /** The scroll state of the list the player sits in; 0 when the list is idle. */
    private int slidingState;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public IjkPlayerView(Context context) {
        super(context);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IjkVideoView) {
                videoView = (IjkVideoView) getChildAt(i);
            }
        }
        if (videoView == null) {
            videoView = new IjkVideoView(getContext());
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (tvEndTime != null) {
                    tvEndTime.setText(formatTime(videoView.getDuration()));
                }
                if (callBack != null) {
                    callBack.onDuration(videoView.getDuration());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                removeCallbacks(progressTask);
                setPlayingState(false);
                if (callBack != null) {
                    callBack.onCompletion();
                }
            }
        });
    }

    public void setIvPlay(View ivPlay) {
        this.ivPlay = ivPlay;
    }

    public void setPlayerSeek(SeekBar playerSeek) {
        this.playerSeek = playerSeek;
        playerSeek.setMax(MAX_PROGRESS);
        playerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekListener != null) {
                    seekListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekListener != null) {
                    seekListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!tvPlayer && prepared) {
                    videoView.seekTo((int) ((long) videoView.getDuration() * seekBar.getProgress() / MAX_PROGRESS));
                }
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setSeekListener(SeekBar.OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setLlBottomBar(View llBottomBar) {
        this.llBottomBar = llBottomBar;
    }

    public void setTvCurTime(TextView tvCurTime) {
        this.tvCurTime = tvCurTime;
    }

    public void setTvEndTime(TextView tvEndTime) {
        this.tvEndTime = tvEndTime;
    }

    public void setCallBack(PlayerCallback callBack) {
        this.callBack = callBack;
    }

    public IjkPlayerView setUrl(String url) {
        this.url = url;
        prepared = false;
        payChecked = false;
        // The platform MediaPlayer opens this, not ijkplayer's FFmpeg-based player, so some
        // streams that dl7 plays can fail here.
        videoView.setVideoPath(url);
        return this;
    }

    /** Position (ms) to start the next play at; negative means from the start. */
    public void seekTo(int position) {
        startPosition = position;
        if (prepared && position > 0) {
            videoView.seekTo(position);
        }
    }

    public void start() {
        if (url == null || tvPlayer) {
            return;
        }
        if (startPosition > 0) {
            videoView.seekTo(startPosition);
            startPosition = 0;
        }
        videoView.start();
        coverView.setVisibility(GONE);
        setPlayingState(true);
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void pause() {
        videoView.pause();
        removeCallbacks(progressTask);
        setPlayingState(false);
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isPrepared() {
        return url != null;
    }

    public void reset() {
        removeCallbacks(progressTask);
        videoView.stopPlayback();
        prepared = false;
        curPosition = 0;
        setPlayingState(false);
        if (playerSeek != null) {
            playerSeek.setProgress(0);
        }
    }

    public void onResume() {
        if (resumeOnStart) {
            resumeOnStart = false;
            start();
        }
    }

    public void onPause() {
        resumeOnStart = isPlaying();
        updateProgress();
        pause();
    }

    public void onDestroy() {
        removeCallbacks(progressTask);
        videoView.stopPlayback();
    }

    /** The player has no screen of its own to close, so back is left to the activity. */
    public boolean onBackPressed() {
        return false;
    }

    /** The screen lays out fullscreen itself; the player keeps no window of its own. */
    public void setFullscreen(boolean fullscreen) {
    }

    public void showBar(boolean show) {
        if (llBottomBar != null) {
            llBottomBar.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** While casting to a TV the local video is paused and the controls drive the TV. */
    public void setTvPlayer(boolean tvPlayer) {
        this.tvPlayer = tvPlayer;
        if (tvPlayer) {
            pause();
        }
    }

    public void setIsSliding(int slidingState) {
        this.slidingState = slidingState;
    }

    /** The player draws nothing over the list, so it keeps playing while the list scrolls. */
    public void onListScrollStart() {
    }

    public void onListScrollEnd() {
    }

    private void setPlayingState(boolean playing) {
        if (ivPlay != null) {
            ivPlay.setSelected(playing);
        }
    }

    private void updateProgress() {
        if (tvPlayer) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        curPosition = position;
        if (playerSeek != null && duration > 0) {
            playerSeek.setProgress((int) ((long) position * MAX_PROGRESS / duration));
        }
        if (tvCurTime != null) {
            tvCurTime.setText(formatTime(position));
        }
        if (!payChecked && position >= TRIAL_MILLIS && callBack != null) {
            payChecked = true;
            callBack.onPayCheck();
        }
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
