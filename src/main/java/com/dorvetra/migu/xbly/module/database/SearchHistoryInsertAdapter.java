/*
 * Writes one search history entity as a row. Because the statement is INSERT OR REPLACE, a
 * uniqueness conflict replaces the existing row instead of making the insert fail.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

class SearchHistoryInsertAdapter extends EntityInsertionAdapter<SearchHistory> {
	final SearchHistoryDaoImpl dao;
	SearchHistoryInsertAdapter(SearchHistoryDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "INSERT OR REPLACE INTO `search_history`(`date`,`key`) VALUES (?,?)";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
		// Bind indices follow the column list: date fills placeholder 1 and key fills placeholder
		// 2.
		stmt.bindLong(1, value.getDate());
		if (value.getKey() == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, value.getKey());
		}
	}
}
