package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

import java.util.List;

/**
 * Each write method follows the same shape: beginTransaction() first, then the adapter call, then
 * setTransactionSuccessful() only if that call returned, and endTransaction() in a finally block so it
 * runs whether or not the call threw.
 */
public class SearchHistoryDaoImpl implements SearchHistoryDao {
  final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistory;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter gets this DAO and the same __db, so all statements go through one database
    // object.
    this.__insertionAdapterOfSearchHistory = new SearchHistoryInsertAdapter(this, __db);
    this.__deletionAdapterOfSearchHistory = new SearchHistoryDeleteAdapter(this, __db);
    this.__updateAdapterOfSearchHistory = new SearchHistoryUpdateAdapter(this, __db);
    this.__preparedStmtOfDeleteAll = new SearchHistoryDeleteAllAdapter(this, __db);
  }

  @Override
  public void insert(SearchHistory history) {
    // each write runs in its own transaction
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful() is skipped but endTransaction() still runs.
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SearchHistory history) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSearchHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchHistory history) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before beginTransaction() and handed back with release(_stmt) in the
    // finally block, after endTransaction(), so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchHistory>> getAllLive() {
    // Newest first; rows with equal dates come back in no fixed order.
    final String _sql = "SELECT * FROM search_history ORDER BY date DESC";
    // The 0 matches the query having no ? placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new SearchHistoryLiveData(this,_statement).getLiveData();
  }
}
