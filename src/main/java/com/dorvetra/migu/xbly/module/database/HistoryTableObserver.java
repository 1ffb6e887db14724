/*
 * Watches the history table and, on any invalidation, tells its owning HistoryQueryLiveData to
 * recompute. The set of changed tables is not inspected, so every reported change triggers a fresh
 * query.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

class HistoryTableObserver extends InvalidationTracker.Observer {
  final HistoryQueryLiveData owner;

  HistoryTableObserver(HistoryQueryLiveData owner, String tableName, String... tables) {
    super(tableName, tables);
    this.owner = owner;
  }

  @Override
  public void onInvalidated(@NonNull Set<String> tables) {
    owner.invalidate();
  }
}
