package com.dorvetra.ting.play;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up the audio focus for the player and tells it when the focus comes or goes.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	private AudioManager audioManager;
	private MusicFocusable focusable;

	public AudioFocusHelper(Context context, MusicFocusable focusable) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.focusable = focusable;
	}

	public boolean requestFocus() {
		// Asks for lasting focus on the music stream. Returns true only when the request is
		// granted.
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public boolean abandonFocus() {
		return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			focusable.onGainedAudioFocus();
			break;
		// true tells the player it may keep playing quietly.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			focusable.onLostAudioFocus(true);
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		// Full and transient loss both pass false.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			focusable.onLostAudioFocus(false);
			break;
		// Other changes, such as transient gains, are ignored.
		default:
			break;
		}
	}
}
