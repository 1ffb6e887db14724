/*
 * Updates a search history row found by its key. The key is bound both as the new value and as the
 * WHERE match, so only the date actually changes: an entity with key "cat" and date 500 sets date
 * to 500 on the row whose key is "cat".
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

class SearchHistoryUpdateAdapter extends EntityDeletionOrUpdateAdapter<SearchHistory> {
	final SearchHistoryDaoImpl dao;

	SearchHistoryUpdateAdapter(SearchHistoryDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "UPDATE OR ABORT `search_history` SET `date` = ?,`key` = ? WHERE `key` = ?";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, SearchHistory value)
	{
		stmt.bindLong(1, value.getDate());
		if (value.getKey() == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, value.getKey());
		}
		if (value.getKey() == null) {
			stmt.bindNull(3);
		} else {
			stmt.bindString(3, value.getKey());
		}
	}
}
