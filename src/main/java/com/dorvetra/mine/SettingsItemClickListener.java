package com.dorvetra.mine;

import android.content.Intent;
import android.view.View;

import com.bribeno.module.user.activity.AccountManagerActivity;
import com.bribeno.module.user.activity.FeedbackActivity;
import com.bribeno.module.user.activity.ProfileActivity;
import com.bribeno.module.user.activity.UpdateActivity;
import com.dorvetra.common.AppServices;
import com.dorvetra.park.login.LoginHelper;

/** Rows of the settings list: profile, account, clear cache, (blank), feedback, version (opens the version screen). */
class SettingsItemClickListener implements MySettingsAdapter.MyItemClickListener {
	private final MineSettingsActivity activity;

	SettingsItemClickListener(MineSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Cases follow row positions; row 3 and any other position do nothing.
		switch (position) {
			case 0:
				// Profile and account need a login; without one, the login flow starts instead.
				open(ProfileActivity.class);
				break;
			case 1:
				open(AccountManagerActivity.class);
				break;
			case 2:
				activity.clearCache();
				break;
			case 4:
				// Feedback and version open without a login.
				activity.startActivity(new Intent(activity, FeedbackActivity.class));
				break;
			case 5:
				activity.startActivity(new Intent(activity, UpdateActivity.class));
				break;
		}
	}

	private void open(Class<?> screen) {
		if (AppServices.userInfo.isLogin()) {
			activity.startActivity(new Intent(activity, screen));
		} else {
			LoginHelper.getInstance().login(activity);
		}
	}
}
