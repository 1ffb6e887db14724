package com.dorvetra.migu.xbly;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * A change of user marks the home screen as needing a refresh.
 */
class UserInfoObserver implements Observer<UserInfo> {
	final HomeActivity activity;

	UserInfoObserver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(@Nullable UserInfo userInfo) {
		// Only sets the flag; a null user sets it too, as any change does.
		activity.needsRefresh = true;
	}
}
