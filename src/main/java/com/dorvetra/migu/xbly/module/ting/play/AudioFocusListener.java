package com.dorvetra.migu.xbly.module.ting.play;

/**
 * Told by AudioFocusHelper when audio focus is gained or lost.
 */
public interface AudioFocusListener {
	void onAudioFocusGained();

	/**
	 * canDuck is true when playback may go on at a lower volume.
	 */
	void onAudioFocusLost(boolean canDuck);
}
