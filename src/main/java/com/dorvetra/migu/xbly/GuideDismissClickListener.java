package com.dorvetra.migu.xbly;

import android.view.View;

import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

/**
 * A tap on the guide closes it and records that it was seen.
 */
class GuideDismissClickListener implements View.OnClickListener {
	final HomeActivity activity;

	GuideDismissClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored before the guide closes; false under GUIDE_KEY is what marks it seen.
		SharedPrefsUtils.putBoolean(activity, HomeActivity.GUIDE_KEY, false);
		activity.dismissUserGuide();
	}
}
