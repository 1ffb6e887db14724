package com.dorvetra.cinema.activity;

import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

/**
 * Loads the series' next page of episodes; the handler appends them to the list.
 */
class LoadMoreTask implements Runnable {
	private XingVideoSeriesDetailActivity activity;

	LoadMoreTask(XingVideoSeriesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Asks for whatever page the activity holds now.
		ResponseMessage rm = ResourceService.xlData(activity.resType, activity.resId, null, activity.page);
		// Any failure, including a body that is not a series, toasts and ends loading; the result
		// code is not checked here.
		if (rm == null || rm.getStatusCode() != 200 || !(rm.getObj() instanceof XbResourceSeries)) {
			activity.handler.obtainMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_TOAST, 0, 0, "由于网络原因加载失败").sendToTarget();
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_END);
		} else {
			// series keeps only the newest page: its items are replaced, then the handler appends
			// them to the list.
			activity.series.getItems().clear();
			activity.series.addItems(((XbResourceSeries) rm.getObj()).getItems());
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_APPEND);
		}
		// Cleared on both paths, success or failure.
		activity.setLoading(false);
	}
}
