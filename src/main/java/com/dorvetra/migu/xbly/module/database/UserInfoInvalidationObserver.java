package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Any change report on the watched tables calls invalidate() on the owning live data.
 */
class UserInfoInvalidationObserver extends InvalidationTracker.Observer {
	final UserInfoLiveData liveData;

	UserInfoInvalidationObserver(UserInfoLiveData liveData,
			String tableName, String... more) {
		super(tableName, more);
		this.liveData = liveData;
	}

	@Override
	public void onInvalidated(@NonNull Set<String> tables) {
		// The changed table names are not checked; every report is acted on.
		liveData.invalidate();
	}
}
