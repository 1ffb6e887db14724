/*
 * Declares the Room database over three entity tables, UserInfo, ResourceDetailBean as history,
 * and SearchHistory, at schema version 2. DateConverters is registered so Date fields can be
 * stored as Long timestamps. Callers get data access through the three abstract DAO getters, which
 * the implementing subclass supplies.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.dorvetra.migu.xbly.module.database.table.SearchHistory;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

@Database(entities = {UserInfo.class, ResourceDetailBean.class, SearchHistory.class}, version = 2, exportSchema = false)
@TypeConverters({DateConverters.class})
public abstract class XbDatabase extends RoomDatabase {
    private static XbDatabase instance;

    public abstract UserInfoDao userInfoDao();

    public abstract HistoryDao historyDao();

    public abstract SearchHistoryDao searchHistoryDao();
}
