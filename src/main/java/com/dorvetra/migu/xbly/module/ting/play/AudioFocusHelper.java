package com.dorvetra.migu.xbly.module.ting.play;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons music audio focus and hands focus changes on to its listener.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	private final AudioManager audioManager;
	private final AudioFocusListener listener;

	public AudioFocusHelper(Context context, AudioFocusListener listener) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	/**
	 * True only when focus is granted; later changes arrive in onAudioFocusChange.
	 */
	public boolean requestFocus() {
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
				== AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public boolean abandonFocus() {
		return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// A transient loss that allows ducking passes true, a full or plain transient loss passes
		// false, and any other change is ignored.
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			listener.onAudioFocusGained();
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			listener.onAudioFocusLost(true);
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			listener.onAudioFocusLost(false);
		}
	}
}
