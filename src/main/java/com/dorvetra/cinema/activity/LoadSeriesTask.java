package com.dorvetra.cinema.activity;

import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

/**
 * Loads the series with its episodes and hands the result to the page's handler (the first page
 * holds what the server sends, pageSize is not sent).
 */
class LoadSeriesTask implements Runnable {
	private XingVideoSeriesDetailActivity activity;

	/**
	 * pageSize is not kept; the request always asks for page 0.
	 */
	LoadSeriesTask(XingVideoSeriesDetailActivity activity, int pageSize) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ResponseMessage rm = ResourceService.xlData(activity.resType, activity.resId, null, 0);
		// A failed request and a server-side error are reported by separate messages.
		if (rm == null || rm.getStatusCode() != 200) {
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_NETWORK_ERROR);
		} else if (rm.getResult() != 0 || !(rm.getObj() instanceof XbResourceSeries)) {
			activity.handler.obtainMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_LOAD_ERROR, rm.getMessage()).sendToTarget();
		} else {
			// series is set before MSG_LOAD_OK is sent, so the handler reads the new one.
			activity.series = (XbResourceSeries) rm.getObj();
			activity.handler.sendEmptyMessage(XingVideoSeriesDetailActivity.DetailHandler.MSG_LOAD_OK);
		}
	}
}
