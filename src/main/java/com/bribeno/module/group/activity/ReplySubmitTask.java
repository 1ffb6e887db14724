package com.bribeno.module.group.activity;

import android.net.Uri;

import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.google.gson.Gson;

/** Posts the reply text on a worker thread; the outcome goes to the activity's handler. */
class ReplySubmitTask implements Runnable {
	private final MiguTopicCommentActivity activity;

	ReplySubmitTask(MiguTopicCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The text is URI-encoded before it is sent. The call blocks, so this task runs off the
		// main thread.
		ResponseMessage rm = ResourceService.replyComment(Uri.encode(activity.commentText), activity.id, activity.replySuberId);
		if (rm.getStatusCode() == 200) {
			// A 200 body is read as a ResultBean: code 0 means the reply was accepted, and any
			// other code shows the server's message.
			ResultBean result = new Gson().fromJson((String) rm.getObj(), ResultBean.class);
			if (result.getResultCode() == 0) {
				activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_COMMENT_DONE).sendToTarget();
			} else {
				activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_SUBMIT_ERROR, result.getResultMsg()).sendToTarget();
			}
		} else {
			// Every non-200 status counts as a network error and carries no message.
			activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_NETWORK_ERROR).sendToTarget();
		}
	}
}
