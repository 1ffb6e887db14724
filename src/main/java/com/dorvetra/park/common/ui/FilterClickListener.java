package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.view.View;

import com.dorvetra.park.activity.FilterActivity;

/**
 * 点击筛选行进入筛选页
 */
class FilterClickListener implements View.OnClickListener {
	private final FilterShowLineUI ui;
	private final Activity activity;

	FilterClickListener(FilterShowLineUI ui, Activity activity) {
		this.ui = ui;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ui.filter is read at click time, so a filter replaced after construction is still used.
		FilterActivity.start(activity, ui.filter);
	}
}
