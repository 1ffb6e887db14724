/*
 * Declares the history-table operations Room implements for ResourceDetailBean rows: whole-row
 * insert, update and delete, single and bulk collectFlag changes by id, newest-first reads ordered
 * by the date column, and a full wipe. Insert uses REPLACE, so saving a bean whose id is already
 * stored overwrites that row rather than failing.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.List;

@Dao
public interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ResourceDetailBean detailBean);

    @Update
    void update(ResourceDetailBean detailBean);

    @Delete
    void delete(ResourceDetailBean detailBean);

    @Query("UPDATE history SET collectFlag=:bool WHERE id = :id")
    void updateCollectFlag(String id, boolean bool);

    @Query("UPDATE history SET collectFlag=:bool WHERE id IN (:id)")
    void updateCollectFlagForIds(List<String> id, boolean bool);

    @Query("SELECT * FROM history ORDER BY date DESC")
    LiveData<List<ResourceDetailBean>> getAllLive();

    /**
     * LIMIT 0,:num skips no rows and returns at most num of the newest; num 5 on a table of 3 rows
     * returns all 3.
     */
    @Query("SELECT * FROM history ORDER BY date DESC LIMIT 0,:num")
    List<ResourceDetailBean> getRecent(int num);

    @Query("SELECT * FROM history WHERE id = :id")
    ResourceDetailBean findById(String id);

    @Query("SELECT * FROM history WHERE resType IN (:resType) ORDER BY date DESC")
    List<ResourceDetailBean> getByResTypes(List<String> resType);

    /**
     * The type filter is applied before the limit, so the num rows returned are the newest among
     * the listed resTypes only.
     */
    @Query("SELECT * FROM history WHERE resType IN (:resType) ORDER BY date DESC LIMIT 0,:num")
    List<ResourceDetailBean> getByResTypesLimit(List<String> resType, int num);

    @Query("DELETE FROM history")
    void deleteAll();
}
