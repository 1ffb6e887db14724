package com.dorvetra.ui.item;

/**
 * An item view with media the page controls: play, pause, resume, stop and toggle. The flag
 * tells whether the item's own play/pause/stop events are to be fired.
 */
public interface PlayableItemInterface {
	void itemMediaPlay(boolean callRecallPlay);

	void itemMediaPause(boolean callRecallPause);

	void itemMediaResume();

	void itemMediaStop(boolean callRecallStop);

	/**
	 * Picks pause or play from the current state; both are expected to fire their events.
	 */
	void itemMediaPlayPause();
}
