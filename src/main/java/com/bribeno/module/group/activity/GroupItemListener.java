package com.bribeno.module.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.bribeno.module.group.view.MiguGroupItemUI;

/** A picked group goes back to the publish screen as the result, and the list closes. */
class GroupItemListener implements MiguGroupItemUI.TopicClickListener {
	private final MiguGroupListActivity activity;

	GroupItemListener(MiguGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTopicClick(Activity act, String topicName, int topicId) {
		// The id goes in as an int, so the reader must use getIntExtra.
		Intent intent = new Intent();
		intent.putExtra(MiguGroupTopicPublish.INTENT_GROUP_NAME, topicName);
		intent.putExtra(MiguGroupTopicPublish.INTENT_GROUP_ID, topicId);
		// The result is set before finish so the publish screen receives name and id.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
