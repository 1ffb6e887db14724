package com.dorvetra.ting.activity;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.park.receiver.RecommendReceiver;
import com.dorvetra.ting.play.TingRetriever;

/**
 * Shows a recommend of the current track (type -1 matches any) on the recommend button.
 */
class RecommendChangeListener implements RecommendReceiver.RecommendListener {
	private MiguTingPlayAct act;

	RecommendChangeListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onRecommend(String orid, int resType) {
		setRecommended(orid, resType, true);
	}

	@Override
	public void onRecommendCancel(String orid, int resType) {
		setRecommended(orid, resType, false);
	}

	private void setRecommended(String orid, int resType, boolean recommended) {
		AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
		// A resType of -1 matches any type; otherwise both type and orid must match the current
		// track. Events for other tracks are ignored.
		if (audio != null && (audio.getResType() == resType || resType == -1) && orid != null && orid.equals(audio.getOrid())) {
			act.recommendButton.setSelected(recommended);
		}
	}
}
