package com.dorvetra.cinema.activity;

import android.view.View;

import com.dorvetra.park.helper.CollectedRes;

/**
 * The header's collect icon and text: collects the series, or cancels its collection.
 */
class CollectClickListener implements View.OnClickListener {
	private XingVideoSeriesDetailActivity activity;

	CollectClickListener(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The message goes through the activity's handler, so the toast shows on that handler's
		// thread.
		CollectedRes.CallBack toast = new CollectedRes.CallBack() {
			@Override
			public void showToast(String msg) {
				activity.handler.obtainMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_TOAST, 0, 0, msg).sendToTarget();
			}
		};
		// The current state, looked up by resId alone, picks collect or cancel.
		if (CollectedRes.isCollected(activity.resId)) {
			CollectedRes.cancelCollectRes(activity.resType, activity.resId, toast);
		} else {
			CollectedRes.collectRes(activity.resType, activity.resId, toast);
		}
	}
}
