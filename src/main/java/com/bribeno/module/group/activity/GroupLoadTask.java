package com.bribeno.module.group.activity;

import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.google.gson.Gson;

/** Fetches the groups one may publish to; the result reaches the screen through its handler. */
class GroupLoadTask implements Runnable {
	private final MiguGroupListActivity activity;

	GroupLoadTask(MiguGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The request blocks, so this runs off the main thread; the screen only hears of the
		// result through the handler.
		ResponseMessage rm = ResourceService.getGroupList();
		// Any status but 200 shows the retry message, and items and repository keep what they
		// held.
		if (rm.getStatusCode() != 200) {
			activity.handler.obtainMessage(MiguGroupListActivity.MessageHandler.MSG_SHOW_ERROR, "由于网络原因获取数据失败，轻触屏幕重试！").sendToTarget();
			return;
		}
		activity.repository = new Gson().fromJson((String) rm.getObj(), GroupListBean.class);
		// A body that parses to null, or a non-zero result code, shows the server's message
		// instead (empty when null).
		if (activity.repository != null && activity.repository.getResultCode() == 0) {
			// Cleared first so a reload replaces the list rather than appending to it.
			activity.items.clear();
			activity.items.addAll(activity.repository.getResult());
			activity.handler.obtainMessage(MiguGroupListActivity.MessageHandler.MSG_SHOW_DATA).sendToTarget();
		} else {
			activity.handler.obtainMessage(MiguGroupListActivity.MessageHandler.MSG_SHOW_ERROR,
					activity.repository == null ? "" : activity.repository.getResultMsg()).sendToTarget();
		}
	}
}
