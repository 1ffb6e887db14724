package com.dorvetra.audio.ui;

import com.dorvetra.ting.receiver.TingRetrieverReceiver;

/**
 * Redraws the row's playing mark when the player moves to another item.
 */
class TingRetrieverCallback implements TingRetrieverReceiver.CallBack {
	private BlockAudioItemUI_Normal ui;

	TingRetrieverCallback(BlockAudioItemUI_Normal ui) {
		this.ui = ui;
	}

	@Override
	public void onSelectedChange() {
		// Same redraw as for player state events; nothing happens before the row has an audio.
		if (ui.audio != null) {
			ui.setData(ui.audio, 0, false);
		}
	}
}
