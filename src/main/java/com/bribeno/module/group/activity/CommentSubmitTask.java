package com.bribeno.module.group.activity;

import android.net.Uri;

import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.google.gson.Gson;

/** Posts the comment text with the uploaded image keys on a worker thread. */
class CommentSubmitTask implements Runnable {
	private final MiguTopicCommentActivity activity;

	CommentSubmitTask(MiguTopicCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Blocking network call; text and keys are URI-encoded first, e.g. a space becomes %20.
		ResponseMessage rm = ResourceService.commentTopic(Uri.encode(activity.commentText), Uri.encode(activity.imageKeys), activity.id);
		// Only HTTP 200 parses the body; any other status is a network error.
		if (rm.getStatusCode() == 200) {
			// getObj is read as the JSON text of the answer.
			ResultBean result = new Gson().fromJson((String) rm.getObj(), ResultBean.class);
			// Result code 0 is done; any other sends the server's message.
			if (result.getResultCode() == 0) {
				activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_SUBMIT_DONE).sendToTarget();
			} else {
				activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_UPLOAD_ERROR, result.getResultMsg()).sendToTarget();
			}
		} else {
			activity.handler.obtainMessage(MiguTopicCommentActivity.ActivityHandler.MSG_UPLOAD_NETWORK_ERROR).sendToTarget();
		}
	}
}
