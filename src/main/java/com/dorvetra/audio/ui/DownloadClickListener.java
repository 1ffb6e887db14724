package com.dorvetra.audio.ui;

import android.app.Activity;
import android.view.View;

/**
 * The row's download area: hands the row's audio to the host to download.
 */
class DownloadClickListener implements View.OnClickListener {
	private BlockAudioItemUI_Normal ui;

	/**
	 * The activity is not kept.
	 */
	DownloadClickListener(BlockAudioItemUI_Normal ui, Activity activity) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until the row has both an audio and a host listener.
		if (ui.audio != null && ui.listener != null) {
			ui.listener.downAudio(ui.audio);
		}
	}
}
