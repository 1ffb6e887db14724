/*
 * Supplies the parameterless statement that empties search_history; the shared-statement base
 * hands it out through acquire() and takes it back through release().
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class SearchHistoryDeleteAllAdapter extends SharedSQLiteStatement {
	final SearchHistoryDaoImpl dao;
	SearchHistoryDeleteAllAdapter(SearchHistoryDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		final String _query = "DELETE FROM search_history";
		return _query;
	}
}
