/*
 * Declares the search_history operations Room implements for SearchHistory rows: insert with
 * REPLACE, update, delete, a newest-first LiveData list ordered by date, and a full wipe. key is
 * that table's primary key, so inserting a key that is already stored replaces the old row and its
 * date.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;

import java.util.List;

@Dao
public interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory detailBean);

    @Update
    void update(SearchHistory detailBean);

    @Delete
    void delete(SearchHistory detailBean);

    @Query("SELECT * FROM search_history ORDER BY date DESC")
    LiveData<List<SearchHistory>> getAllLive();

    @Query("DELETE FROM search_history")
    void deleteAll();
}
