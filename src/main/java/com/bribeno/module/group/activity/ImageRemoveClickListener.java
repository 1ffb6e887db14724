package com.bribeno.module.group.activity;

import android.view.View;

/** An image's close mark removes its item (the close mark's parent) from the row. */
class ImageRemoveClickListener implements View.OnClickListener {
	private final MiguTopicCommentActivity activity;

	ImageRemoveClickListener(MiguTopicCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The close mark must sit directly inside the item view that is removed.
		activity.removeImage((View) v.getParent());
	}
}
