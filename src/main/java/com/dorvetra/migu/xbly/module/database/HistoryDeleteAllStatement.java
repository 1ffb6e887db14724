/*
 * Holds the reusable statement that empties the history table; it takes no arguments and leaves
 * the table itself in place.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class HistoryDeleteAllStatement extends SharedSQLiteStatement {
  final HistoryDaoImpl dao;

  HistoryDeleteAllStatement(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM history";
  }
}
