/*
 * Opens the greenDAO database and, whenever the schema version changes, passes the recent-listen,
 * recent-see and search-record DAO classes to MigrationHelper one after another.
 */
package com.bribeno.dao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bribeno.dao.DaoMaster;
import com.bribeno.dao.RecentListenDao;
import com.bribeno.dao.RecentSeeDao;
import com.bribeno.dao.SearchRecordDao;

import org.greenrobot.greendao.database.Database;

public class HMROpenHelper extends DaoMaster.OpenHelper {

    public HMROpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The old and new version numbers are not checked, so every upgrade runs all three
        // migrations in this order.
        MigrationHelper.migrate(db, RecentListenDao.class);
        MigrationHelper.migrate(db, RecentSeeDao.class);
        MigrationHelper.migrate(db, SearchRecordDao.class);
    }
}
