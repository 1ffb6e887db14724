package com.dorvetra.audio.ui;

import com.dorvetra.park.receiver.CollectReceiver;

/**
 * Mirrors a collect or uncollect of the shown album on its collect icon.
 */
class CollectCallback implements CollectReceiver.CollectListener {
	private AudioSeriesTopUI ui;

	CollectCallback(AudioSeriesTopUI ui) {
		this.ui = ui;
	}

	@Override
	public void onCollect(String orid, int resType) {
		// Matched by orid alone; resType is not compared, and nothing changes before an album is
		// set.
		if (ui.album != null && ui.album.getOrid().equals(orid)) {
			ui.collectIcon.setSelected(true);
		}
	}

	@Override
	public void onCancelCollect(String orid, int resType) {
		if (ui.album != null && ui.album.getOrid().equals(orid)) {
			ui.collectIcon.setSelected(false);
		}
	}
}
