package com.dorvetra.park.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;

/**
 * 简化模式标题栏的下载按钮：打开我的下载
 */
class DownloadParkClickListener implements View.OnClickListener {
	private final HomeTitleUI ui;
	private final Activity activity;

	DownloadParkClickListener(HomeTitleUI ui, Activity activity) {
		this.ui = ui;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The intent uses the title view's context but starts from the activity, so no new-task
		// flag is needed.
		activity.startActivity(new Intent(ui.getContext(), MyDownDorveTraActivity.class));
	}
}
