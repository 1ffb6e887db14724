package com.dorvetra.cinema.activity;

import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

/**
 * Loads the series with its first pageSize episodes and hands the result to the page's handler.
 */
class LoadSeriesTask implements Runnable {
	private XingVideoSeriesDetailActivity activity;
	private int pageSize;

	LoadSeriesTask(XingVideoSeriesDetailActivity activity, int pageSize) {
		this.activity = activity;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		ResponseMessage rm = ResourceService.xqData(activity.resType, activity.resId, String.valueOf(pageSize));
		if (rm == null || rm.getStatusCode() != 200) {
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_NETWORK_ERROR);
		} else if (rm.getResult() != 0 || !(rm.getObj() instanceof XbResourceSeries)) {
			activity.handler.obtainMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_LOAD_ERROR, rm.getMessage()).sendToTarget();
		} else {
			activity.series = (XbResourceSeries) rm.getObj();
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_LOAD_OK);
		}
	}
}
