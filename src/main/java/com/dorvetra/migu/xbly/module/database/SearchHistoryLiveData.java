/*
 * Runs the given search history query and turns each cursor row into a SearchHistory. compute()
 * calls queryList(), which registers an observer on search_history on its first run. When that
 * table changes, the observer invalidates this object and the query runs again. The pooled query
 * is returned in finalize().
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

import java.util.ArrayList;
import java.util.List;

class SearchHistoryLiveData extends ComputableLiveData {
	final SearchHistoryDaoImpl dao;

	final RoomSQLiteQuery statement;

	/**
	 * Kept in a field because addWeakObserver holds the observer only weakly; without this
	 * reference it could be collected, and table changes would stop causing a re-query.
	 */
	private InvalidationTracker.Observer observer;

	SearchHistoryLiveData(SearchHistoryDaoImpl dao,
			RoomSQLiteQuery statement) {
		super();
		this.dao = dao;
		this.statement = statement;
	}

	@Override
	protected Object compute() {
		// Whatever compute() returns is this list, never null.
		return queryList();
	}

	protected List<SearchHistory> queryList() {
		// on first run, watch the table so the query is redone after changes
		if (observer == null) {
			observer = new SearchHistoryInvalidationObserver(this,
					"search_history");
			dao.__db.getInvalidationTracker().addWeakObserver(observer);
		}
		final Cursor _cursor = dao.__db.query(statement);
		try {
			final int _cursorIndexOfDate = _cursor
					.getColumnIndexOrThrow("date");
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
			// Presized to the row count; with zero rows the loop never runs and an empty list
			// comes back.
			final List<SearchHistory> _result = new ArrayList<SearchHistory>(
					_cursor.getCount());
			while (_cursor.moveToNext()) {
				final SearchHistory _item;
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item = new SearchHistory(_tmpKey);
				final long _tmpDate;
				_tmpDate = _cursor.getLong(_cursorIndexOfDate);
				_item.setDate(_tmpDate);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
		}
	}

	@Override
	protected void finalize() {
		statement.release();
	}
}
