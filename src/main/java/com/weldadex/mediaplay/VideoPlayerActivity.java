package com.weldadex.mediaplay;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.dorvetra.migu.R;

import java.util.Locale;

/**
 * The video player screen: the host's VideoView plays the item the subclass sets, with a title
 * bar (back, share, item list, speed, push to TV) and play controls over it; a tap shows or hides
 * them, a drag seeks.
 */
public abstract class VideoPlayerActivity<T> extends Activity implements IMediaGestureDetectorControl,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Milliseconds the overlay stays up after a tap.
	 */
	private static final long HIDE_DELAY = 5000;
	public View view;
	private VideoView videoView;
	private View floatWindow;
	private VideoTitleBarControl titleBar;
	private VideoPlayControl playControl;
	private MediaPlayer mediaPlayer;
	private T playItem;
	/**
	 * Runs the timers on the main thread, where they may touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			hideFloatWindow();
		}
	};
	/**
	 * Refreshes the time display every second while playing. doPlay, completion and error remove
	 * it first, so only one chain runs.
	 */
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			int position = videoView.getCurrentPosition(), duration = videoView.getDuration();
			playControl.notifyVideoProgress(position, time(position), time(duration));
			handler.postDelayed(this, 1000);
		}
	};

	public abstract void share(T item);

	public abstract int getItemCount();

	public abstract String getItemName(int position);

	public abstract boolean isSelected(int position);

	public abstract void setSelectedPosition(int position);

	public abstract String getItemName(T item);

	public abstract String getItemUrl(T item);

	public abstract void onPlayerPause();

	public abstract void onPlayerPlay();

	public abstract void onPlayerFinish();

	public abstract void onPlayerError();

	public abstract void onPlayerNext();

	public abstract boolean canPlayNext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.activity_video_player, null);
		setContentView(view);
		videoView = (VideoView) view.findViewById(R.id.video_view);
		floatWindow = view.findViewById(R.id.video_float_window);
		titleBar = new VideoTitleBarControl(this, this, view.findViewById(R.id.video_title_bar));
		playControl = new VideoPlayControl(this, this, view.findViewById(R.id.video_play_control));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnTouchListener(new MediaGestureDetectorControl(this, videoView, this).getMediaTouchListener());
	}

	public void setPlayItem(T item) {
		playItem = item;
		// The overlay controls read the new item before the video starts loading.
		titleBar.initialData();
		playControl.initialData();
		String url = getItemUrl(item);
		// A null url leaves the previous video in the view.
		if (url != null) videoView.setVideoPath(url);
	}

	public T getPlayItem() {
		return playItem;
	}

	public String getItemName() {
		return playItem == null ? "" : getItemName(playItem);
	}

	public String getItemUrl() {
		return playItem == null ? null : getItemUrl(playItem);
	}

	public void notifyDataSetChanged() {
		titleBar.notifyDataSetChanged();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Kept for speed changes, so a speed chosen before the first prepare has no effect.
		mediaPlayer = mp;
		playControl.onPrepared(videoView.getDuration(), new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
				// Only user drags seek; updates from the ticker do not loop back into seekTo.
				if (fromUser) videoView.seekTo(position);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Playback starts as soon as the item is prepared.
		doPlay(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progress);
		onPlayerFinish();
		// The next item starts only after the finish callback has run.
		if (canPlayNext()) onPlayerNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handler.removeCallbacks(progress);
		onPlayerError();
		// true marks the error as handled, so VideoView shows no dialog and the completion
		// listener is not called.
		return true;
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public void doPlay(boolean play) {
		// Removed first, so calling play twice does not start two tickers.
		handler.removeCallbacks(progress);
		if (play) {
			videoView.start();
			handler.post(progress);
			onPlayerPlay();
		} else {
			videoView.pause();
			playControl.onMediaPause();
			onPlayerPause();
		}
	}

	public boolean canPlaybackSpeed() {
		// PlaybackParams exist only from API 23.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public void setPlaybackSpeed(float speed) {
		if (mediaPlayer != null && canPlaybackSpeed()) {
			mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
		}
	}

	public void cancelDelayHide() {
		handler.removeCallbacks(hide);
	}

	public void hideFloatWindow() {
		titleBar.hidePopupWindow();
		floatWindow.setVisibility(View.GONE);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any tap restarts the timer.
		cancelDelayHide();
		if (floatWindow.getVisibility() == View.VISIBLE) {
			hideFloatWindow();
		} else {
			floatWindow.setVisibility(View.VISIBLE);
			// Shown for 5 s, then hidden unless tapped again.
			handler.postDelayed(hide, HIDE_DELAY);
		}
		return true;
	}

	@Override
	public int getMaxProgress() {
		return videoView.getDuration();
	}

	@Override
	public int getCurrentProgress() {
		return videoView.getCurrentPosition();
	}

	@Override
	public void setCurrentProgress(int position) {
		videoView.seekTo(position);
	}

	@Override
	public void onProgressEnd() {
		// Refreshes the time display right after a seek, without waiting for the next tick.
		progress.run();
	}

	@Override
	protected void onDestroy() {
		// Clears the ticker and the pending hide, so neither touches views after destroy.
		handler.removeCallbacksAndMessages(null);
		titleBar.release();
		videoView.stopPlayback();
		super.onDestroy();
	}

	private static String time(int ms) {
		// Negatives show as 00:00. 125000 ms gives "02:05"; minutes are not capped, so 3,725,000
		// gives "62:05". Locale.ROOT keeps ASCII digits.
		int s = Math.max(0, ms) / 1000;
		return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
	}
}
