package com.bribeno.dao.utils;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/** Moves a DAO's table to the current schema, keeping the rows of the columns both versions have. */
public class MigrationHelper {

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String temp = table + "_TEMP";
        List<String> oldColumns = new ArrayList<>();
        // table_info gives no rows for a missing table, so oldColumns stays empty on a first
        // install.
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (c.moveToNext()) {
            oldColumns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        // Only an existing table is renamed; createTable then builds the new schema under the
        // original name.
        if (!oldColumns.isEmpty()) {
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
        }
        try {
            // The second argument true makes greenDAO create the table only if it does not exist.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no createTable in " + daoClass.getName(), e);
        }
        if (oldColumns.isEmpty()) {
            return;
        }
        List<String> kept = new ArrayList<>();
        // Only columns in both schemas are copied; new columns take their defaults and dropped
        // ones are lost.
        for (String column : config.allColumns) {
            if (oldColumns.contains(column)) {
                kept.add("\"" + column + "\"");
            }
        }
        if (!kept.isEmpty()) {
            String columns = String.join(",", kept);
            db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
        }
        // The temp table is dropped even when no column was shared.
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }
}
