/*
 * Removes one search history row by its key. Room takes the statement text from createQuery() and
 * calls bind() to fill its single placeholder from the entity before the delete runs.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

class SearchHistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<SearchHistory> {
	final SearchHistoryDaoImpl dao;
	SearchHistoryDeleteAdapter(SearchHistoryDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "DELETE FROM `search_history` WHERE `key` = ?";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
		// A null key binds SQL NULL, and `key = NULL` is never true, so that call deletes no row.
		if (value.getKey() == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, value.getKey());
		}
	}
}
