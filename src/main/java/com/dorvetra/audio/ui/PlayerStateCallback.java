package com.dorvetra.audio.ui;

import com.dorvetra.ting.receiver.PlayerStateReceiver;

/**
 * Redraws the row's playing mark whenever the player's state changes.
 */
class PlayerStateCallback implements PlayerStateReceiver.CallBack {
	private BlockAudioItemUI_Normal ui;

	PlayerStateCallback(BlockAudioItemUI_Normal ui) {
		this.ui = ui;
	}

	/**
	 * Every player event redraws the same way, with setData given 0 and false each time.
	 */
	private void refresh() {
		// Rows without an audio ignore events.
		if (ui.audio != null) {
			ui.setData(ui.audio, 0, false);
		}
	}

	@Override
	public void onRetrieving() {
		refresh();
	}

	@Override
	public void onPreparing() {
		refresh();
	}

	@Override
	public void onPlaying() {
		refresh();
	}

	@Override
	public void onPause() {
		refresh();
	}

	@Override
	public void onStopped() {
		refresh();
	}

	@Override
	public void onCompletion() {
		refresh();
	}
}
