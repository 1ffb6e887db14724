package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.ac;

/**
 * No values are bound; the SQL has no placeholders.
 */
class SearchHistoryDeleteAllAdapter extends ac {
	final SearchHistoryDaoImpl dao;
	SearchHistoryDeleteAllAdapter(SearchHistoryDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// This names the table history, unlike the search_history table used by the other
		// statements.
		final String _query = "DELETE FROM history";
		return _query;
	}
}
