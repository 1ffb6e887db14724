package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

/**
 * Deletes match on key alone; the date of the passed object is ignored.
 */
class SearchHistoryDeleteAdapter extends
		android.arch.persistence.room.i<SearchHistory> {
	final SearchHistoryDaoImpl dao;
	SearchHistoryDeleteAdapter(SearchHistoryDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// With a null key this compares key = NULL, which in SQL matches no row.
		return "DELETE FROM `search_history` WHERE `key` = ?";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, SearchHistory value) {
		if (value.getKey() == null) {
			stmt.a(1);
		} else {
			stmt.a(1, value.getKey());
		}
	}
}
