/*
 * Holds the reusable SQL that sets collectFlag on one history row. Placeholder 1 takes the flag
 * and placeholder 2 the row id, so an id with no stored row changes nothing.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class HistoryCollectFlagStatement extends SharedSQLiteStatement {
  final HistoryDaoImpl dao;

  HistoryCollectFlagStatement(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE history SET collectFlag=? WHERE id = ?";
  }
}
