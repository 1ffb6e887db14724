package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

/**
 * Binds three values: date, new key, and the key used in WHERE.
 */
class SearchHistoryUpdateAdapter extends
		android.arch.persistence.room.i<SearchHistory> {
	final SearchHistoryDaoImpl dao;

	SearchHistoryUpdateAdapter(SearchHistoryDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// OR ABORT makes a constraint clash fail the statement instead of replacing a row.
		return "UPDATE OR ABORT `search_history` SET `date` = ?,`key` = ? WHERE `key` = ?";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, SearchHistory value)
	{
		stmt.a(1, value.getDate());
		if (value.getKey() == null) {
			stmt.a(2);
		} else {
			stmt.a(2, value.getKey());
		}
		// Index 3 reuses the same key as index 2, so the key column is set to the value it is
		// already matched by; only date can actually change.
		if (value.getKey() == null) {
			stmt.a(3);
		} else {
			stmt.a(3, value.getKey());
		}
	}
}
