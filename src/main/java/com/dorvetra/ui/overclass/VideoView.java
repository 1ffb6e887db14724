package com.dorvetra.ui.overclass;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileInputStream;

/**
 * Plays a video from a byte range of a file (a book's media) or from a URL on a SurfaceView,
 * and reports the player's states to an OnStateListener.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {

	public interface OnStateListener {
		void onPrepared(MediaPlayer mediaPlayer, boolean autoPlay);

		void onOpenError(Exception ex);

		void onNullUri();

		void onNullSurfaceHolder();

		boolean onError(MediaPlayer mediaPlayer, int frameworkErr, int implErr);

		void onCompletion(MediaPlayer mediaPlayer);

		void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);
	}

	/**
	 * Set by start and cleared by pause and stopPlayback; read once the player is prepared to
	 * decide whether it starts.
	 */
	public boolean mStartWhenPrepared;
	private MediaPlayer player;
	private boolean prepared;
	private int seekWhenPrepared;
	private SurfaceHolder holder;
	private OnStateListener listener;
	private String path;
	private String uri;
	private long offset;
	private long length;
	private MediaController controller;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path, long offset, long length, OnStateListener listener) {
		this.path = path;
		this.uri = null;
		this.offset = offset;
		this.length = length;
		this.listener = listener;
		open();
	}

	public void setVideoURI(String uri, OnStateListener listener) {
		this.uri = uri;
		this.path = null;
		this.listener = listener;
		open();
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
	}

	private void open() {
		// Any earlier player is released first, so a new source never reuses it, and prepared goes
		// false.
		release();
		if (path == null && uri == null) {
			if (listener != null)
				listener.onNullUri();
			return;
		}
		// Without a surface nothing opens yet; surfaceCreated opens the kept source later.
		if (holder == null) {
			if (listener != null)
				listener.onNullSurfaceHolder();
			return;
		}
		try {
			player = new MediaPlayer();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					// A seek asked for while preparing is applied here, before any start.
					if (seekWhenPrepared > 0)
						mp.seekTo(seekWhenPrepared);
					if (listener != null)
						listener.onPrepared(mp, mStartWhenPrepared);
					if (mStartWhenPrepared)
						mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null)
						listener.onCompletion(mp);
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// When there is no listener, or it returns false, MediaPlayer then calls the
					// completion listener.
					return listener != null && listener.onError(mp, what, extra);
				}
			});
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (listener != null)
						listener.onBufferingUpdate(mp, percent);
				}
			});
			if (path != null) {
				FileInputStream in = new FileInputStream(path);
				player.setDataSource(in.getFD(), offset, length);
				// MediaPlayer keeps its own reference to the descriptor, so the stream can be
				// closed as soon as setDataSource returns.
				in.close();
			} else {
				player.setDataSource(uri);
			}
			player.setDisplay(holder);
			// Preparation is asynchronous; until onPrepared, start() only sets mStartWhenPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			// A failed open leaves no player behind before the listener hears of it.
			release();
			if (listener != null)
				listener.onOpenError(e);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public void stopPlayback() {
		mStartWhenPrepared = false;
		release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// Reopens only when a source is set and no player exists. The player was released with the
		// old surface, so playback begins again from the start.
		if (player == null && (path != null || uri != null))
			open();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		if (controller != null)
			controller.hide();
		// The player goes with the surface, and its position is lost.
		release();
	}

	@Override
	public void start() {
		if (prepared)
			player.start();
		// Set even when the player is already prepared, so a reopen after the surface comes back
		// plays on.
		mStartWhenPrepared = true;
	}

	@Override
	public void pause() {
		if (prepared && player.isPlaying())
			player.pause();
		mStartWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		// Gives -1 until prepared.
		return prepared ? player.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (prepared) {
			player.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return player != null ? player.getAudioSessionId() : 0;
	}
}
