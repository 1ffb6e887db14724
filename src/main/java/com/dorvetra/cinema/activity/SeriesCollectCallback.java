package com.dorvetra.cinema.activity;

import com.dorvetra.park.receiver.CollectReceiver;

/**
 * Redraws the collect state when this series is collected or uncollected.
 */
class SeriesCollectCallback implements CollectReceiver.CollectListener {
	private XingVideoSeriesDetailActivity activity;

	SeriesCollectCallback(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollect(String orid, int resType) {
		// A null orid is ignored; resType is not compared.
		if (orid != null && orid.equals(activity.resId)) {
			activity.updateCollectState();
		}
	}

	@Override
	public void onCancelCollect(String orid, int resType) {
		// Both events only redraw, and updateCollectState reads the current state, so cancel
		// reuses onCollect.
		onCollect(orid, resType);
	}
}
