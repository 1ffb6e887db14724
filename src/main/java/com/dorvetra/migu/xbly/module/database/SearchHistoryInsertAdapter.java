package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

/**
 * Column order in the SQL fixes the bind indexes below: 1 is date, 2 is key.
 */
class SearchHistoryInsertAdapter extends android.arch.persistence.room.j<SearchHistory> {
	final SearchHistoryDaoImpl dao;
	SearchHistoryInsertAdapter(SearchHistoryDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// OR REPLACE means inserting a row that clashes on a unique column overwrites it instead
		// of failing.
		return "INSERT OR REPLACE INTO `search_history`(`date`,`key`) VALUES (?,?)";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, SearchHistory value) {
		stmt.a(1, value.getDate());
		// A null key is bound as SQL NULL rather than passed on as a string.
		if (value.getKey() == null) {
			stmt.a(2);
		} else {
			stmt.a(2, value.getKey());
		}
	}
}
