package com.dorvetra.audio.ui;

import android.view.View;

/**
 * The row: in select mode it toggles the row, otherwise it asks the host to play the audio.
 */
class ItemClickListener implements View.OnClickListener {
	private BlockAudioItemUI_Normal ui;

	ItemClickListener(BlockAudioItemUI_Normal ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		if (ui.audio == null) {
			return;
		}
		// Select mode wins over playing; the download icon then mirrors the row's new selection.
		if (ui.selector != null && ui.selector.isSelectMode()) {
			ui.selector.changeSelected(ui.audio.getOrid());
			ui.downloadIcon.setSelected(ui.selector.isSelected(ui.audio.getOrid()));
		} else if (ui.listener != null) {
			ui.listener.playAudio(ui.audio);
		}
	}
}
