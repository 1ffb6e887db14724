package com.dorvetra.cinema.activity;

import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.util.ArrayList;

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
		ArrayList<Object> items = new ArrayList<Object>();
		ResponseMessage rm = ResourceService.xlData(activity.resType, activity.resId, items, activity.page);
		if (rm == null || rm.getStatusCode() != 200) {
			activity.handler.obtainMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_TOAST, 0, 0, "由于网络原因加载失败").sendToTarget();
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_END);
		} else {
			activity.series.getItems().clear();
			activity.series.addItems(items);
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_APPEND);
		}
		activity.setLoading(false);
	}
}
