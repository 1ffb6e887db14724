/*
 * Defines and checks the on-disk SQLite schema of the Room database XbDatabase_Impl, covering
 * three tables: usersInfo, history and search_history. Room's RoomOpenHelper calls into this
 * delegate: createAllTables and then onCreate on a fresh file, dropAllTables before a destructive
 * rebuild, validateMigration after migrations, and onOpen each time a connection is ready.
 * onCreate and onOpen forward to the callbacks held in the database object. The DDL strings and
 * the expected TableInfo maps describe the same columns and must be edited together.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database whose mCallbacks list, mDatabase handle and invalidation tracker are read or
     * set by the lifecycle methods.
     */
    final XbDatabase_Impl database;

    OpenHelperDelegate(XbDatabase_Impl xbDatabase_Impl, int i) {
        // The int is passed unchanged to RoomOpenHelper.Delegate and is not otherwise used here.
        super(i);
        this.database = xbDatabase_Impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // login is the only NOT NULL text column because it is the primary key; every other TEXT
        // column accepts null, while every INTEGER column is NOT NULL. validateMigration expects
        // exactly this shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `usersInfo` (`login` TEXT NOT NULL, `suberId` TEXT, `nickName` TEXT, `mdn` TEXT, `icon` TEXT, `gender` INTEGER NOT NULL, `childNickName` TEXT, `childGender` INTEGER NOT NULL, `childBirthday` INTEGER NOT NULL, `vipFlag` INTEGER NOT NULL, `payMsisdn` TEXT, `uSessionId` TEXT, `uid` TEXT, `mobilePhone` INTEGER NOT NULL, `vipType` INTEGER NOT NULL, `point` INTEGER NOT NULL, `userInfoPoint` INTEGER NOT NULL, `userState` INTEGER NOT NULL, `vipExpiryTime` INTEGER NOT NULL, `todayIsSigned` INTEGER NOT NULL, `yearVip` INTEGER NOT NULL, `foreverVip` INTEGER NOT NULL, PRIMARY KEY(`login`))");
        // Keyed by id, so at most one history row exists per id; any column added here needs a
        // matching entry in the 32-column map in validateMigration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `title` TEXT, `brief` TEXT, `remark` TEXT, `resType` TEXT, `cover` TEXT, `authorId` TEXT, `authorName` TEXT, `authorTitle` TEXT, `status` TEXT, `groupId` TEXT, `onlineTime` INTEGER NOT NULL, `deleteFlag` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `createUser` TEXT, `modifyUser` TEXT, `tags` TEXT, `detailImg` TEXT, `getWay` TEXT, `clickNum` INTEGER NOT NULL, `token` TEXT, `buyFlag` INTEGER NOT NULL, `collectFlag` INTEGER NOT NULL, `accessible` INTEGER NOT NULL, `seriesFlag` INTEGER NOT NULL, `inActivity` INTEGER NOT NULL, `date` INTEGER NOT NULL, `skiposition` INTEGER NOT NULL, `playUrl` TEXT, `version` INTEGER NOT NULL, `dorveTraPlayId` TEXT, PRIMARY KEY(`id`))");
        // The search text itself is the primary key, so two rows can never share a key; date is
        // not part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`date` INTEGER NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // Room keeps one row here, id 42, holding the schema identity hash, and compares it on
        // open to detect that the schema changed without a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the table at that single row even when createAllTables runs
        // again after dropAllTables.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6751cf6c57da9fc3504c68a5df979046\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped; room_master_table survives, and the following
        // createAllTables overwrites its row.
        db.execSQL("DROP TABLE IF EXISTS `usersInfo`");
        db.execSQL("DROP TABLE IF EXISTS `history`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks may be null when no callbacks were registered, so the loop is skipped in that
        // case. The callbacks run after the tables already exist.
        if (database.mCallbacks != null) {
            int size = database.mCallbacks.size();
            for (int i = 0; i < size; i++) {
                database.mCallbacks.get(i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before the invalidation tracker is initialised, so the tracker and
        // any queries issued by the callbacks below use this open connection.
        database.mDatabase = db;
        // Tracker setup comes before the user callbacks so that writes they make are already
        // observed.
        database.internalInitInvalidationTracker(db);
        if (database.mCallbacks != null) {
            int size = database.mCallbacks.size();
            for (int i = 0; i < size; i++) {
                database.mCallbacks.get(i).onOpen(db);
            }
        }
    }

    // Compares the expected schema of each table with the one found in the database.
    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        // Capacity 22 matches the column count. Each Column takes name, declared type, notNull
        // flag and primary-key position, where 0 means the column is not part of the key.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(22);
        // Position 1 marks login as the first and only key column, matching PRIMARY KEY(`login`)
        // in the DDL.
        hashMap.put("login", new TableInfo.Column("login", "TEXT", true, 1));
        hashMap.put("suberId", new TableInfo.Column("suberId", "TEXT", false, 0));
        hashMap.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        hashMap.put("mdn", new TableInfo.Column("mdn", "TEXT", false, 0));
        hashMap.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        hashMap.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        hashMap.put("childNickName", new TableInfo.Column("childNickName", "TEXT", false, 0));
        hashMap.put("childGender", new TableInfo.Column("childGender", "INTEGER", true, 0));
        hashMap.put("childBirthday", new TableInfo.Column("childBirthday", "INTEGER", true, 0));
        hashMap.put("vipFlag", new TableInfo.Column("vipFlag", "INTEGER", true, 0));
        hashMap.put("payMsisdn", new TableInfo.Column("payMsisdn", "TEXT", false, 0));
        hashMap.put("uSessionId", new TableInfo.Column("uSessionId", "TEXT", false, 0));
        hashMap.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        hashMap.put("mobilePhone", new TableInfo.Column("mobilePhone", "INTEGER", true, 0));
        hashMap.put("vipType", new TableInfo.Column("vipType", "INTEGER", true, 0));
        hashMap.put("point", new TableInfo.Column("point", "INTEGER", true, 0));
        hashMap.put("userInfoPoint", new TableInfo.Column("userInfoPoint", "INTEGER", true, 0));
        hashMap.put("userState", new TableInfo.Column("userState", "INTEGER", true, 0));
        hashMap.put("vipExpiryTime", new TableInfo.Column("vipExpiryTime", "INTEGER", true, 0));
        hashMap.put("todayIsSigned", new TableInfo.Column("todayIsSigned", "INTEGER", true, 0));
        hashMap.put("yearVip", new TableInfo.Column("yearVip", "INTEGER", true, 0));
        hashMap.put("foreverVip", new TableInfo.Column("foreverVip", "INTEGER", true, 0));
        // Empty foreign-key and index sets mean the comparison also fails if the live table has
        // gained any foreign key or index.
        TableInfo tableInfo = new TableInfo("usersInfo", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the actual column definitions from the live database through SQLite table
        // metadata.
        TableInfo existingTableInfo = TableInfo.read(db, "usersInfo");
        // Any difference in name, type, nullability or key position fails the whole open with both
        // descriptions in the message, instead of allowing rows with a mismatched layout to be
        // read.
        if (!tableInfo.equals(existingTableInfo)) {
            throw new IllegalStateException("Migration didn't properly handle usersInfo(com.dorvetra.migu.xbly.module.database.table.UserInfo).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
        }
        // The same variable is reused for the next table with capacity 32, one per history column.
        hashMap = new HashMap<>(32);
        // id is the sole key column, matching PRIMARY KEY(`id`).
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        hashMap.put("brief", new TableInfo.Column("brief", "TEXT", false, 0));
        hashMap.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        hashMap.put("resType", new TableInfo.Column("resType", "TEXT", false, 0));
        hashMap.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        hashMap.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0));
        hashMap.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        hashMap.put("authorTitle", new TableInfo.Column("authorTitle", "TEXT", false, 0));
        hashMap.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        hashMap.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        hashMap.put("onlineTime", new TableInfo.Column("onlineTime", "INTEGER", true, 0));
        hashMap.put("deleteFlag", new TableInfo.Column("deleteFlag", "INTEGER", true, 0));
        hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        hashMap.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0));
        hashMap.put("createUser", new TableInfo.Column("createUser", "TEXT", false, 0));
        hashMap.put("modifyUser", new TableInfo.Column("modifyUser", "TEXT", false, 0));
        hashMap.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        hashMap.put("detailImg", new TableInfo.Column("detailImg", "TEXT", false, 0));
        hashMap.put("getWay", new TableInfo.Column("getWay", "TEXT", false, 0));
        hashMap.put("clickNum", new TableInfo.Column("clickNum", "INTEGER", true, 0));
        hashMap.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        hashMap.put("buyFlag", new TableInfo.Column("buyFlag", "INTEGER", true, 0));
        hashMap.put("collectFlag", new TableInfo.Column("collectFlag", "INTEGER", true, 0));
        hashMap.put("accessible", new TableInfo.Column("accessible", "INTEGER", true, 0));
        hashMap.put("seriesFlag", new TableInfo.Column("seriesFlag", "INTEGER", true, 0));
        hashMap.put("inActivity", new TableInfo.Column("inActivity", "INTEGER", true, 0));
        hashMap.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        hashMap.put("skiposition", new TableInfo.Column("skiposition", "INTEGER", true, 0));
        hashMap.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0));
        hashMap.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        hashMap.put("dorveTraPlayId", new TableInfo.Column("dorveTraPlayId", "TEXT", false, 0));
        // As with usersInfo, no foreign keys or indices are expected for history.
        tableInfo = new TableInfo("history", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        existingTableInfo = TableInfo.read(db, "history");
        if (!tableInfo.equals(existingTableInfo)) {
            throw new IllegalStateException("Migration didn't properly handle history(com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
        }
        // Two entries: date is NOT NULL but outside the key, while key holds key position 1.
        hashMap = new HashMap<>(2);
        hashMap.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        hashMap.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        tableInfo = new TableInfo("search_history", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        existingTableInfo = TableInfo.read(db, "search_history");
        // This is the last check; if all three tables match, validateMigration returns normally
        // and the open continues.
        if (!tableInfo.equals(existingTableInfo)) {
            throw new IllegalStateException("Migration didn't properly handle search_history(com.dorvetra.migu.xbly.module.database.table.SearchHistory).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
        }
    }
}
