package com.dorvetra.huiben.playitem;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dorvetra.huiben.commen.HuibenActions;

import java.io.IOException;

/**
 * Plays a picture book's audio track and broadcasts each change of its state.
 */
public class HuibenPlayService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public enum State {
		Preparing, Playing, Paused, Stopped, Completion
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while the service isn't running.
	 */
	public static HuibenPlayService instance = null;

	private MediaPlayer mPlayer;
	private State mState = State.Stopped;
	private String url;

	public State getmState() {
		return mState;
	}

	public MediaPlayer getmPlayer() {
		return mPlayer;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("com.dorvetra.migu.huibenservice.action.ACTION_PLAYURL".equals(action)) {
			playUrl(intent.getStringExtra("url"));
		} else if ("com.dorvetra.migu.huibenservice.action.PLAY".equals(action)) {
			// A paused track resumes; another or a stopped one is loaded again.
			String newUrl = intent.getStringExtra("url");
			if (mPlayer != null && mState == State.Paused && (newUrl == null || newUrl.equals(url))) {
				mPlayer.start();
				setState(State.Playing);
			} else {
				playUrl(newUrl != null ? newUrl : url);
			}
		} else if ("com.dorvetra.migu.huibenservice.action.PAUSE".equals(action)) {
			if (mPlayer != null && mState == State.Playing) {
				mPlayer.pause();
				setState(State.Paused);
			}
		} else if ("com.dorvetra.migu.huibenservice.action.STOP".equals(action)) {
			release();
			setState(State.Stopped);
			stopSelf();
		}
		// The service is not recreated after being killed, so playback needs a new intent.
		return START_NOT_STICKY;
	}

	private void playUrl(String url) {
		// The previous player is freed first, so only one exists at a time. A null url only stops
		// playback.
		release();
		this.url = url;
		if (url == null) {
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
			// Set after prepareAsync, while onPrepared arrives later on this thread's looper, so
			// listeners see Preparing before Playing.
			setState(State.Preparing);
		} catch (IOException e) {
			release();
			setState(State.Stopped);
		}
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void setState(State state) {
		mState = state;
		Intent intent = new Intent(HuibenActions.ACTION_STATECHANGE);
		// State is an enum, so it travels as a Serializable extra.
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		setState(State.Playing);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		setState(State.Completion);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		release();
		setState(State.Stopped);
		// Returning true marks the error handled, so onCompletion is not called afterwards.
		return true;
	}

	@Override
	public void onDestroy() {
		release();
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
