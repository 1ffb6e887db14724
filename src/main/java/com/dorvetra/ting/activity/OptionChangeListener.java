package com.dorvetra.ting.activity;

import com.dorvetra.ting.receiver.TingOptionReceiver;

/**
 * The collected audio ids changed: the collect buttons are shown anew.
 */
class OptionChangeListener implements TingOptionReceiver.CallBack {
	private MiguTingPlayAct act;

	OptionChangeListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onAudioCollectidsUpdate() {
		// Goes through the handler so the refresh runs on its thread. Album changes are ignored.
		act.playerHandler.sendEmptyMessage(MiguTingPlayAct.PlayerHandler.MSG_REFRESH);
	}

	@Override
	public void onAlbumCollectidsUpdate() {
	}
}
