package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Watches only the tables passed in; any reported change calls invalidate() on the owning live data,
 * whatever tables are in the set.
 */
class SearchHistoryInvalidationObserver extends InvalidationTracker.Observer {
	final SearchHistoryLiveData liveData;
	SearchHistoryInvalidationObserver(SearchHistoryLiveData liveData,
			String tableName, String... more) {
		super(tableName, more);
		this.liveData = liveData;
	}

	@Override
	public void onInvalidated(@NonNull Set<String> tables) {
		// The set of changed tables is not inspected.
		liveData.invalidate();
	}
}
