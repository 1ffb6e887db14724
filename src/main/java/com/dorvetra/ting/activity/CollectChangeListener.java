package com.dorvetra.ting.activity;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.park.receiver.CollectReceiver;
import com.dorvetra.ting.play.TingRetriever;

/**
 * Shows a collect or uncollect of the current track on the player's collect button.
 */
class CollectChangeListener implements CollectReceiver.CollectListener {
	private MiguTingPlayAct act;

	CollectChangeListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onCollect(String orid, int resType) {
		setCollected(orid, true);
	}

	@Override
	public void onCancelCollect(String orid, int resType) {
		setCollected(orid, false);
	}

	/**
	 * Only the track now playing is updated. Events for other orids, or events before the collect
	 * button exists, are ignored. resType is not checked.
	 */
	private void setCollected(String orid, boolean collected) {
		AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
		if (audio != null && orid != null && orid.equals(audio.getOrid()) && act.collectButton != null) {
			act.collectButton.setSelected(collected);
		}
	}
}
