/*
 * Binds a ResourceDetailBean's id to the single placeholder of a primary-key DELETE on history, so
 * only the id field matters when deleting. A null id binds NULL, and because id = NULL is never
 * true in SQL, such a delete removes no row.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class HistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<ResourceDetailBean> {
  final HistoryDaoImpl dao;

  HistoryDeleteAdapter(HistoryDaoImpl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `history` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ResourceDetailBean value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
  }
}
