package com.dorvetra.ui;

import com.dorvetra.ting.receiver.TingRetrieverReceiver;

/**
 * When the player moves to another audio, an InsetTingTingView's button no longer shows
 * playing unless the new audio is its own (PlayerStateListener selects it again then).
 */
class TingRetrieverListener implements TingRetrieverReceiver.CallBack {
	private final InsetTingTingView view;

	TingRetrieverListener(InsetTingTingView view) {
		this.view = view;
	}

	@Override
	public void onSelectedChange() {
		// Runs on every change of audio, so the button is cleared even when the new audio is this
		// view's own.
		view.playButton.setSelected(false);
	}
}
