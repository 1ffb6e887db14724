package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.aa;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

import java.util.List;

/**
 * Each write method follows the same shape: g() first, then the adapter call, then i() only if
 * that call returned, and h() in a finally block so it runs whether or not the call threw.
 */
public class SearchHistoryDaoImpl implements SearchHistoryDao {
  final android.arch.persistence.room.x __db;

  private final android.arch.persistence.room.j __insertionAdapterOfSearchHistory;

  private final android.arch.persistence.room.i __deletionAdapterOfSearchHistory;

  private final android.arch.persistence.room.i __updateAdapterOfSearchHistory;

  private final android.arch.persistence.room.ac __preparedStmtOfDeleteAll;

  public SearchHistoryDaoImpl(android.arch.persistence.room.x __db) {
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
    __db.g();
    try {
      // If the adapter throws, i() is skipped but h() still runs.
      __insertionAdapterOfSearchHistory.a(history);
      __db.i();
    } finally {
      __db.h();
    }
  }

  @Override
  public void delete(SearchHistory history) {
    __db.g();
    try {
      __deletionAdapterOfSearchHistory.a(history);
      __db.i();
    } finally {
      __db.h();
    }
  }

  @Override
  public void update(SearchHistory history) {
    __db.g();
    try {
      __updateAdapterOfSearchHistory.a(history);
      __db.i();
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before g() and handed back with a(_stmt) in the finally block, after
    // h(), so it is returned even when execution throws.
    final android.arch.persistence.a.i _stmt = __preparedStmtOfDeleteAll.c();
    __db.g();
    try {
      _stmt.c();
      __db.i();
    } finally {
      __db.h();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public LiveData<List<SearchHistory>> getAllLive() {
    // Newest first; rows with equal dates come back in no fixed order.
    final String _sql = "SELECT * FROM search_history ORDER BY date DESC";
    // The 0 matches the query having no ? placeholders.
    final aa _statement = aa.a(_sql, 0);
    return new SearchHistoryLiveData(this,_statement).a();
  }
}
