/*
 * Creates and migrates the app's local SQLite database of nine tables: books, shelfbooks, groups,
 * audios, album, shelf_audios, recent_listen, recent_see and search_record. SQLiteOpenHelper calls
 * onCreate when no database file exists and onUpgrade when the stored version is lower than
 * DB_VERSION. onUpgrade applies version-gated steps in sequence. For stored versions 24 and 23 it
 * first reads the shelf data into beans, then drops the tables, calls onCreate and writes the
 * saved rows back. The load methods join books with shelfbooks on id and audios with shelf_audios
 * on audioid, and use the mark column to split album audio (bit 1 set) from standalone audio (mark
 * 0).
 */
package com.dorvetra.park.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.GameBookMark;
import com.dorvetra.bean.PageBookMark;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;

import cn.lib.core.util.NumberParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance per database file; the database is opened lazily, so onCreate or onUpgrade runs
 * inside the first getReadableDatabase or getWritableDatabase call rather than in the constructor.
 */
public class ParkSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * File name passed to SQLiteOpenHelper, which keeps it in the app's default database
	 * directory; changing it starts a new, empty database instead of upgrading the existing one.
	 */
	public static final String DB_NAME = "xingbookworld.db";
	/**
	 * Raising this makes the platform call onUpgrade with the stored version as oldVersion. The
	 * branches there test old versions 26, 25, 24 and 23, so a bump needs its own gated block
	 * there and a matching change in onCreate.
	 */
	public static final int DB_VERSION = 27;
	
	/**
	 * Table names are shared by the DDL, the joins and the DROP statements in onUpgrade. The two
	 * recent tables are also dropped by literal name in one upgrade branch, so renaming a constant
	 * does not rename those drops.
	 */
	public static final String TABLE_BOOKS = "books";
	public static final String TABLE_SHELF_BOOKS = "shelfbooks";
	public static final String TABLE_GROUPS = "groups";
    public static final String TABLE_AUDIOS = "audios";
    public static final String TABLE_ALBUM = "album";
    public static final String TABLE_SHELF_AUDIOS = "shelf_audios";
    public static final String TABLE_RECENT_LISTEN = "recent_listen";
    public static final String TABLE_RECENT_SEE = "recent_see";
    public static final String TABLE_SEARCH_RECORD = "search_record";
	
	/**
	 * Column of shelf_audios, recent_listen and recent_see; loadAlbums matches it against album.id
	 * to collect an album's audio rows.
	 */
	public static final String COLUMN_ALBUM_ID = "albumid";
	public static final String COLUMN_ALBUM_NAME = "albumname";
    public static final String COLUMN_ORID = "orid";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";

	
	
	/**
	 * Column present in books, album, shelf_audios and both recent tables.
	 */
	public static final String COLUMN_IMG_URL = "imgurl";
	
	/**
	 * Passing null as the cursor factory makes rawQuery return the platform's default cursor type.
	 */
	public ParkSQLiteOpenHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One builder serves every statement; delete(0, length()) empties it before the next
        // CREATE so SQL from the previous table never leaks into the next.
        StringBuilder sqlBuilder = new StringBuilder();
        try{
            sqlBuilder.append("CREATE TABLE ").append(TABLE_BOOKS).append(" (");
            // CHARACTER(32) gets TEXT affinity in SQLite and the length is not enforced. Because
            // this is not an INTEGER PRIMARY KEY it is not a rowid alias, so a second insert with
            // the same id fails.
            sqlBuilder.append("id CHARACTER(32) PRIMARY KEY,");
            sqlBuilder.append("name VARCHAR(100),");
            // downstate holds the codes that the version-23 upgrade maps from the old state column
            // (0, 1, 3 or 4); 0 is also the default for rows inserted without it.
            sqlBuilder.append("downstate INTEGER DEFAULT 0,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("language VARCHAR(100),");
            sqlBuilder.append("brief TEXT,");
            sqlBuilder.append("summary TEXT,");
            sqlBuilder.append("dversion INTEGER DEFAULT 0,");
            sqlBuilder.append("lversion INTEGER DEFAULT 0,");
            sqlBuilder.append("dtime INTEGER DEFAULT 0,");
            // ref starts at 1 for a new row.
            sqlBuilder.append("ref INTEGER DEFAULT 1,");
            sqlBuilder.append("downurl VARCHAR(120),");
            sqlBuilder.append("imgurl VARCHAR(120),");
            sqlBuilder.append("authorName VARCHAR(100),");
            sqlBuilder.append(" authorTitle VARCHAR(100)");
            sqlBuilder.append(",modifyTime VARCHAR(100)");
            sqlBuilder.append(",clickNum VARCHAR(100)");
            sqlBuilder.append(",durationTime VARCHAR(100)");
            sqlBuilder.append(",newtype INTEGER DEFAULT 0");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            // shelfbooks reuses the books id as its primary key, giving at most one shelf row per
            // book; loadShelfBooks only returns books that have a row in both tables.
            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_SHELF_BOOKS).append(" (");
            sqlBuilder.append("id CHARACTER(32) PRIMARY KEY,");
            sqlBuilder.append("groupid INTEGER DEFAULT 0,");
            sqlBuilder.append("od INTEGER DEFAULT 0,");
            sqlBuilder.append("bookmark VARCHAR(100),");
            // Six semicolon-separated fields in the order the upgrade writes them: materialId,
            // readMode, voice, music, autoFlip, loopPlay. The default therefore means material -1,
            // read mode 0, voice on, music on, auto flip off and loop off. loadShelfBooks needs
            // all six fields to be present.
            sqlBuilder.append("setting VARCHAR(100) DEFAULT '-1;0;1;1;0;0',");
            sqlBuilder.append("rtime INTEGER DEFAULT 0");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_GROUPS).append(" (");
            // INTEGER PRIMARY KEY aliases the rowid, so inserting without an id lets SQLite assign
            // the next number.
            sqlBuilder.append("id INTEGER PRIMARY KEY,");
            sqlBuilder.append("name VARCHAR(50)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            // One row per audio id. During an upgrade a second shelf_audios row that points at an
            // existing id raises ref instead of inserting a duplicate, which would break the
            // primary key.
            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_AUDIOS).append(" (");
            sqlBuilder.append("id CHARACTER(32) PRIMARY KEY,");
            sqlBuilder.append("name VARCHAR(100),");
            sqlBuilder.append("digest CHARACTER(32),");
            sqlBuilder.append("duration INTEGER,");
            sqlBuilder.append("bookid CHARACTER(32),");
            sqlBuilder.append("downstate INTEGER DEFAULT 0,");
            sqlBuilder.append("ref INTEGER DEFAULT 1,");
            sqlBuilder.append("dtime INTEGER DEFAULT 0,");
            sqlBuilder.append("downurl VARCHAR(120)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_ALBUM).append(" (");
            sqlBuilder.append("id CHARACTER(32) PRIMARY KEY,");
            sqlBuilder.append("name VARCHAR(100),");
            sqlBuilder.append("contentnum INTEGER,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("summary TEXT,");
            sqlBuilder.append("brief VARCHAR(200),");
            // Bit 1 of mark selects the albums that loadAlbums reads back; the upgrade writes 1
            // for every restored album.
            sqlBuilder.append("mark INTEGER,");
            sqlBuilder.append("ctime INTEGER,");
            sqlBuilder.append("mtime INTEGER,");
            sqlBuilder.append("imgurl VARCHAR(100)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_SHELF_AUDIOS).append(" (");
            // AUTOINCREMENT ids grow with each insert, which is why loadShelfAudios can order
            // standalone audio by id to keep the insertion order.
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("albumid CHARACTER(32),");
            sqlBuilder.append("albumname VARCHAR(100),");
            sqlBuilder.append("audioid CHARACTER(32),");
            sqlBuilder.append("od INTEGER,");
            // mark 1 ties the row to an album; 0, the default, is standalone audio, which
            // loadShelfAudios selects with mark=0.
            sqlBuilder.append("mark INTEGER DEFAULT 0,");
            sqlBuilder.append("rtime INTEGER,");
            sqlBuilder.append("brief TEXT,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("imgurl VARCHAR(100),");
            sqlBuilder.append("authorName VARCHAR(100),");
            sqlBuilder.append(" authorTitle VARCHAR(100)");
            sqlBuilder.append(",modifyTime VARCHAR(100)");
            sqlBuilder.append(",clickNum VARCHAR(100)");
            sqlBuilder.append(",durationTime VARCHAR(100)");
            sqlBuilder.append(",newtype INTEGER DEFAULT 0");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            // recent_listen and recent_see share one layout, and onUpgrade repeats the same DDL
            // when it rebuilds them for version 25.
            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_RECENT_LISTEN).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("albumid CHARACTER(32),");
            sqlBuilder.append("albumname VARCHAR(100),");
            sqlBuilder.append("orid CHARACTER(32),");
            // LONG contains none of the type keywords SQLite checks, so the column gets NUMERIC
            // affinity and whole-number times are stored as integers.
            sqlBuilder.append("time LONG,");
            sqlBuilder.append("name TEXT,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("imgurl VARCHAR(100)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_RECENT_SEE).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("albumid CHARACTER(32),");
            sqlBuilder.append("albumname VARCHAR(100),");
            sqlBuilder.append("orid CHARACTER(32),");
            sqlBuilder.append("time LONG,");
            sqlBuilder.append("name TEXT,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("imgurl VARCHAR(100)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            // Identical to the DDL in onUpgrade's version-26 step. A database that step has
            // already touched has this table when onCreate runs again from the rebuild.
            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_SEARCH_RECORD).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("searchtext TEXT,");
            sqlBuilder.append("time LONG");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

        }catch (SQLException e) {
            // An SQLException aborts the remaining CREATE statements, and the tables already
            // created stay. The error is only printed, so the platform still records the new
            // version.
            e.printStackTrace();
        }
    }

	
	/**
	 * The version blocks are independent ifs and run top to bottom, so an old version of 24 gets
	 * the search table, the cache-queue deletion and the full rebuild. An old version of 25 gets
	 * the search table, the recent-table rebuild and the cache-queue deletion.
	 */
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final StringBuilder sqlBuilder = new StringBuilder();

        // Covers every stored version before 27, because search_record was added last.
        if(oldVersion <= 26){
            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_SEARCH_RECORD).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("searchtext TEXT,");
            sqlBuilder.append("time LONG");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());
        }


        // Only for a stored version of exactly 25: both recent tables are dropped and recreated
        // empty, so their rows are not carried over.
        if(oldVersion==25){
            // These drops use literal table names rather than the TABLE_ constants.
            db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS recent_listen").toString());
            db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS recent_see").toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_RECENT_LISTEN).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("albumid CHARACTER(32),");
            sqlBuilder.append("albumname VARCHAR(100),");
            sqlBuilder.append("orid CHARACTER(32),");
            sqlBuilder.append("time LONG,");
            sqlBuilder.append("name TEXT,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("imgurl VARCHAR(100)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());

            sqlBuilder.delete(0, sqlBuilder.length()).append("CREATE TABLE ").append(TABLE_RECENT_SEE).append(" (");
            sqlBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlBuilder.append("albumid CHARACTER(32),");
            sqlBuilder.append("albumname VARCHAR(100),");
            sqlBuilder.append("orid CHARACTER(32),");
            sqlBuilder.append("time LONG,");
            sqlBuilder.append("name TEXT,");
            sqlBuilder.append("type INTEGER DEFAULT 0,");
            sqlBuilder.append("imgurl VARCHAR(100)");
            sqlBuilder.append(")");
            db.execSQL(sqlBuilder.toString());
        }


        // Tests the target version, not the stored one. The task gets this helper and runs through
        // the shared thread pool, so it can still be running after onUpgrade returns.
        if(newVersion == 25){
            ManagerInterface.threadPool.execute(new UpgradeTask(this));
        }

        try{
            // The queue file sits next to the cache path with a .queue suffix; it is removed on
            // every upgrade, and any failure to delete it is swallowed.
            final File cacheQueue = new File(AppConfig.CACHE_FILE_PATH+".queue");
            if(cacheQueue.exists()) cacheQueue.delete();
        }catch (Exception e){
        }

        // Only stored versions 24 and 23 load anything before the drop; for 22 and below the lists
        // stay empty and the rebuild starts from blank tables.
        if(oldVersion<=24){//数据库版本不高于24时，因对字段进行了增减，所以只能重新创建表结构，将旧表数据保存到新的表结构中

            //将原先的数据更新到新表中
            final ArrayList<DorveTraBean>  bookList = new ArrayList<DorveTraBean>();
            final ArrayList<AudioAlbum>  albumList = new ArrayList<AudioAlbum>();
            final ArrayList<AudioBean> audioList = new ArrayList<AudioBean>();
            if(oldVersion==24) {
                // All three loads must run before the DROP statements below, because they read the
                // tables that are about to be removed.
                loadAlbums(albumList,  db);
                loadShelfBooks(bookList,  db);
                loadShelfAudios(audioList,  db);
            }else if(oldVersion==23) {
                // Reads the version-23 books layout. The loop below uses indexes 0-3, 5-7, 12 and
                // 13, so bookMark, count, setting, groupId and od are not carried over.
                sqlBuilder.delete(0, sqlBuilder.length()).append("SELECT id,name,dtime,state,bookMark,language,summary,rtime,count,setting,groupId,od,mVersion,type FROM books");
                final Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);
                try {
                    while (cursor.moveToNext()) {
                        // The id and name go into the constructor; the remaining fields are set
                        // one by one below.
                        DorveTraShelfBean item = new DorveTraShelfBean(cursor.getString(0), cursor.getString(1));
                        item.setDtime(cursor.getLong(2));
                        //旧版state转换为downstate
                        int downstate;
                        // Old state codes map to downstate: 0 becomes 1, 1 to 3 become 4, 5
                        // becomes 3, and 4 or any unknown code becomes 0. A row stored with state
                        // 2, for example, is restored with downstate 4.
                        switch (cursor.getInt(3)) {
                            case 0:
                                downstate = 1;
                                break;
                            case 1:
                            case 2:
                            case 3:
                                downstate = 4;
                                break;
                            case 5:
                                downstate = 3;
                                break;
                            case 4:
                            default:
                                downstate = 0;
                                break;
                        }
                        item.setDownstate(downstate);
                        item.setLanguage(cursor.getString(5));
                        item.setSummary(cursor.getString(6));
                        item.setRtime(cursor.getLong(7));
                        // The old mVersion column becomes the bean's dVersion, which the insert
                        // below also writes as lversion.
                        item.setdVersion(cursor.getInt(12));
                        item.setBookType(cursor.getInt(13));
                        bookList.add(item);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }

            //重新建表
            try{
                // The drop list also covers menus and the course tables, which onCreate does not
                // recreate, so they disappear after this step. search_record is not dropped, so
                // when it already exists the last CREATE in onCreate fails and is caught there,
                // after the other tables exist.
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_BOOKS).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS menus").toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS course").toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS course_books").toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS course_content").toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS course_slog").toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_SHELF_BOOKS).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_GROUPS).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_ALBUM).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_RECENT_LISTEN).toString());
                db.execSQL(sqlBuilder.delete(0, sqlBuilder.length()).append("DROP TABLE IF EXISTS ").append(ParkSQLiteOpenHelper.TABLE_RECENT_SEE).toString());
                // Recreates the tables with the current layout so the inserts below use the
                // version-27 columns.
                onCreate(db);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Each restored book needs a books row plus a shelfbooks row carrying its loaded
            // bookmark, setting string (in the field order updateBookSetting writes) and read
            // time. Both loops share one transaction, so a failure rolls back every book but
            // leaves albums and audios to be tried separately.
            if(bookList.size()>0) {//将原先的数据更新到新表中
                // Books and their shelf rows go into one transaction; endTransaction commits only
                // if setTransactionSuccessful was reached, otherwise every book insert is rolled
                // back.
                db.beginTransaction();
                try {
                    for (DorveTraBean item : bookList) {
                        sqlBuilder.delete(0, sqlBuilder.length());
                        final HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("id", item.getOrid());
                        params.put("name", item.getName());
                        params.put("type", item.getBookType());
                        params.put("language", item.getLanguage());
                        params.put("brief", item.getBrief());
                        params.put("summary", item.getSummary());
                        params.put("dversion", item.getdVersion());

                        // Restored books get lversion equal to dversion, so both version columns
                        // start with the same value.
                        params.put("lversion", item.getdVersion());
                        params.put("dtime", item.getDtime());
                        params.put("downurl", item.getDownUrl());
                        params.put("imgurl", item.getThumb());
                        params.put("downstate", item.getDownstate());
                        // DatabaseHelper fills sqlBuilder from the table name and the params map,
                        // and the statement is then run with execSQL; the builder is emptied at
                        // the top of each pass.
                        DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_BOOKS, params, sqlBuilder);
                        db.execSQL(sqlBuilder.toString());
                    }

                    for (DorveTraBean item : bookList) {//将原先的数据更新到新表中
                        sqlBuilder.delete(0, sqlBuilder.length());
                        // The cast holds because both loaders above add only DorveTraShelfBean
                        // instances to bookList.
                        final DorveTraShelfBean shelfItem = (DorveTraShelfBean) item;
                        final HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("id", item.getOrid());
                        params.put("bookmark", shelfItem.getBookMark() == null ? "" : shelfItem.getBookMark().toString());
                        // The field order must match the split in loadShelfBooks. For example
                        // materialId 2, readMode 1, voice on, music off, auto flip off and loop on
                        // give "2;1;1;0;0;1".
                        params.put("setting", shelfItem.getMaterialId() + ";" + shelfItem.getReadMode() + ";" + (shelfItem.isVoiceOpen() ? 1 : 0) + ";"
                                + (shelfItem.isMusicOpen() ? 1 : 0) + ";" + (shelfItem.isAutoFlip() ? 1 : 0) + ";" + (shelfItem.isLoopPlay() ? 1 : 0));
                        params.put("rtime", shelfItem.getRtime());
                        DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_SHELF_BOOKS, params, sqlBuilder);
                        db.execSQL(sqlBuilder.toString());
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

            // Albums and their audio items share a separate transaction, so a failure here rolls
            // back only the album data and leaves the books already committed.
            if(albumList.size() > 0) {
                try {
                    db.beginTransaction();
                    for (AudioAlbum item : albumList) {
                        final HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("id", item.getOrid());
                        params.put("name", item.getName());
                        params.put("contentnum", item.getTotal());
                        params.put("type", item.getResType());
                        params.put("summary", item.getSummary());
                        params.put("brief", item.getBrief());
                        // mark 1 sets the bit that loadAlbums filters on, so each restored album
                        // is read back.
                        params.put("mark", 1);
                        // Restored albums get the time of the upgrade as both created and modified
                        // time, not their original values.
                        long curTime = System.currentTimeMillis();
                        params.put("ctime", curTime);
                        params.put("mtime", curTime);
                        params.put("imgurl", item.getThumb());
                        sqlBuilder.delete(0, sqlBuilder.length());
                        DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_ALBUM, params, sqlBuilder);
                        db.execSQL(sqlBuilder.toString());

                        // Casting through the raw ArrayList lets the album's item list be iterated
                        // as AudioBean.
                        for (AudioBean aItem : (ArrayList<AudioBean>) (ArrayList) item.getItems()) {
                            sqlBuilder.delete(0, sqlBuilder.length());
                            sqlBuilder.append("SELECT * FROM ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(" WHERE id=?");
                            // The existence check runs before the shelf_audios insert and decides
                            // between raising ref and inserting a new audios row.
                            boolean isExist = db.rawQuery(sqlBuilder.toString(), new String[]{String.valueOf(aItem.getOrid())}).moveToNext();

                            sqlBuilder.delete(0, sqlBuilder.length());
                            // The params map is reused: cleared before the shelf row and again
                            // before the audios row, so no key from the album insert is carried
                            // over.
                            params.clear();
                            params.put("albumid", aItem.getAlbumid());
                            params.put("albumname", aItem.getAlbumName());
                            params.put("audioid", aItem.getOrid());
                            params.put("od", aItem.getOd());
                            params.put("mark", 1);
                            params.put("brief", aItem.getBrief());
                            params.put("type", aItem.getResType());
                            DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS, params, sqlBuilder);
                            db.execSQL(sqlBuilder.toString());
                            sqlBuilder.delete(0, sqlBuilder.length());
                            // An audio id found in two albums gets two shelf_audios rows but one
                            // audios row. The first pass inserts it with ref 1 and the second pass
                            // raises ref to 2.
                            if (isExist) {
                                sqlBuilder.append("UPDATE ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS);
                                sqlBuilder.append(" SET ref=ref+1 WHERE id=?");
                                db.execSQL(sqlBuilder.toString(), new Object[]{String.valueOf(aItem.getOrid())});
                            } else {//新增
                                sqlBuilder.delete(0, sqlBuilder.length());
                                params.clear();
                                params.put("id", aItem.getOrid());
                                params.put("name", aItem.getName());
                                params.put("duration", aItem.getDuration());
                                params.put("bookid", aItem.getBookId());
                                params.put("dtime", aItem.getDtime());
                                params.put("downstate", aItem.getDownstate());
                                DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_AUDIOS, params, sqlBuilder);
                                db.execSQL(sqlBuilder.toString());
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

            // Standalone audio gets its own transaction, after the albums. An audio already added
            // through an album has its ref raised instead of being inserted again.
            if(audioList.size() > 0) {
                try{
                    db.beginTransaction();
                    for (AudioBean aItem : audioList) {
                        sqlBuilder.delete(0, sqlBuilder.length());
                        sqlBuilder.append("SELECT * FROM ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(" WHERE id=?");
                        boolean isExist = db.rawQuery(sqlBuilder.toString(), new String[]{String.valueOf(aItem.getOrid())}).moveToNext();

                        sqlBuilder.delete(0, sqlBuilder.length());
                        final HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("albumid", aItem.getAlbumid());
                        params.put("albumname", aItem.getAlbumName());
                        params.put("audioid", aItem.getOrid());
                        // mark 0 keeps these rows out of loadAlbums and selects them in
                        // loadShelfAudios.
                        params.put("mark", 0);
                        params.put("brief", aItem.getBrief());
                        params.put("type", aItem.getResType());
                        DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS, params, sqlBuilder);
                        db.execSQL(sqlBuilder.toString());
                        sqlBuilder.delete(0, sqlBuilder.length());
                        if (isExist) {
                            sqlBuilder.append("UPDATE ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS);
                            sqlBuilder.append(" SET ref=ref+1 WHERE id=?");
                            db.execSQL(sqlBuilder.toString(), new Object[]{String.valueOf(aItem.getOrid())});
                        } else {//新增
                            params.clear();
                            params.put("id", aItem.getOrid());
                            params.put("name", aItem.getName());
                            params.put("duration", aItem.getDuration());
                            params.put("bookid", aItem.getBookId());
                            params.put("dtime", aItem.getDtime());
                            params.put("downstate", aItem.getDownstate());
                            DatabaseHelper.buildInsertSql(ParkSQLiteOpenHelper.TABLE_AUDIOS, params, sqlBuilder);
                            db.execSQL(sqlBuilder.toString());
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Depth-first deletion that stops and returns false at the first entry that fails. A null list
     * from an unreadable directory counts as empty. Only non-directories are passed to delete, so
     * a directory's entries are removed but the directory itself stays.
     */
    final boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            final String files[] = file.list();
            if(files!=null)
            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursive(new File(file, files[i]))) {
                    return false;
                }
            }
        }else if (!file.delete()) {
            return false;
        }
        return true;
    }

    /**
     * Appends each album whose mark has bit 1 set, filled with its audio items. For each album a
     * second query joins shelf_audios with audios for that album id, keeps rows with mark bit 1
     * and orders them by od. On an SQLException the list is cleared, so the caller never gets a
     * partial set.
     */
    public void loadAlbums(final ArrayList<AudioAlbum> list, SQLiteDatabase db) {
        Cursor albumCursor = null;
        Cursor cursor = null;
        final StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT id,name,contentnum,type,summary,brief,mark,ctime,mtime FROM ");
        sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_ALBUM);
        // Builds the clause mark&1=1, a bitwise test that matches any mark with the lowest bit
        // set, such as 1 or 3.
        sqlBuilder.append(" WHERE mark&").append(1).append("=").append(1);
        try {
            albumCursor = db.rawQuery(sqlBuilder.toString(), null);
            while (albumCursor.moveToNext()) {
                // The album's type column goes both to the constructor and to setResType.
                AudioAlbum item = new AudioAlbum(albumCursor.getInt(3));
                item.setOrid(albumCursor.getString(0));
                item.setName(albumCursor.getString(1));
                item.setTotal(albumCursor.getInt(2));
                item.setResType(albumCursor.getInt(3));
                item.setSummary(albumCursor.getString(4));
                item.setBrief(albumCursor.getString(5));
                item.setMark(albumCursor.getInt(6));
                item.setCtime(albumCursor.getLong(7));
                item.setMtime(albumCursor.getLong(8));
                if (item != null) {
                    list.add(item);
                    sqlBuilder.delete(0, sqlBuilder.length());
                    sqlBuilder.append("SELECT ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".").append(COLUMN_ALBUM_ID).append(",");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".").append(COLUMN_ALBUM_NAME).append(",");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".audioid,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".od,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".mark,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".rtime,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".brief,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".").append(COLUMN_TYPE).append(",");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".").append(COLUMN_NAME).append(",");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".duration,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".bookid,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".downstate,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".ref,");
                    sqlBuilder.append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".dtime");
                    // The comma join acts as an inner join, so a shelf_audios row whose audioid
                    // has no audios row is skipped.
                    sqlBuilder.append(" FROM ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(',').append(ParkSQLiteOpenHelper.TABLE_AUDIOS);
                    sqlBuilder.append(" WHERE ").append(ParkSQLiteOpenHelper.TABLE_AUDIOS).append(".id=").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".audioid");
                    sqlBuilder.append(" AND ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append('.').append(COLUMN_ALBUM_ID).append("=?");
                    sqlBuilder.append(" AND ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".mark&1=1");
                    sqlBuilder.append(" ORDER BY ").append(ParkSQLiteOpenHelper.TABLE_SHELF_AUDIOS).append(".od ASC");
                    // The album id is bound as a parameter, so the same SQL text can be reused for
                    // every album.
                    cursor = db.rawQuery(sqlBuilder.toString(), new String[]{String.valueOf(item.getOrid())});
                    while (cursor.moveToNext()) {
                        // The constructor gets the shelf row's type (index 7). The mark at index 4
                        // is read by the query but not copied to the bean.
                        final AudioBean aItem = new AudioBean(cursor.getInt(7));
                        aItem.setAlbumid(cursor.getString(0));
                        aItem.setAlbumName(cursor.getString(1));
                        aItem.setOrid(cursor.getString(2));
                        aItem.setOd(cursor.getInt(3));
                        aItem.setRtime(cursor.getLong(5));
                        aItem.setBrief(cursor.getString(6));
                        aItem.setResType(cursor.getInt(7));
                        aItem.setName(cursor.getString(8));
                        aItem.setDuration(cursor.getLong(9));
                        aItem.setBookId(cursor.getString(10));
                        aItem.setDownstate(cursor.getInt(11));
                        aItem.setRef(cursor.getInt(12));
                        aItem.setDtime(cursor.getLong(13));
                        item.addItem(aItem);
                    }
                    // The item cursor is closed after each album and set to null, so the finally
                    // block does not close it a second time.
                    if(cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Albums added before the failure are removed, so a failed load returns an empty list
            // rather than part of one.
            list.clear();
        } finally {
            if(albumCursor != null) albumCursor.close();
            if(cursor != null) cursor.close();
        }
    }

    /**
     * Reads the standalone audio (shelf_audios rows with mark 0) joined with their audios rows,
     * oldest first by id. The od and mark columns are selected but not copied to the beans. An
     * exception is only printed, and rows already added stay in list.
     */
    private void loadShelfAudios(final ArrayList<AudioBean> list, SQLiteDatabase db){
        final StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ").append(TABLE_SHELF_AUDIOS).append(".").append(COLUMN_ALBUM_ID).append(",");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".").append(COLUMN_ALBUM_NAME).append(",");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".audioid,");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".od,");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".mark,");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".rtime,");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".brief,");
        sqlBuilder.append(TABLE_SHELF_AUDIOS).append(".").append(COLUMN_TYPE).append(",");
        sqlBuilder.append(TABLE_AUDIOS).append(".").append(COLUMN_NAME).append(",");
        sqlBuilder.append(TABLE_AUDIOS).append(".duration,");//9
        sqlBuilder.append(TABLE_AUDIOS).append(".bookid,");
        sqlBuilder.append(TABLE_AUDIOS).append(".downstate,");
        sqlBuilder.append(TABLE_AUDIOS).append(".ref,");
        sqlBuilder.append(TABLE_AUDIOS).append(".dtime");
        sqlBuilder.append(" FROM ").append(TABLE_SHELF_AUDIOS).append(',').append(TABLE_AUDIOS);
        sqlBuilder.append(" WHERE ").append(TABLE_AUDIOS).append(".id=").append(TABLE_SHELF_AUDIOS).append(".audioid");
        // Exact match on 0, so any row with a nonzero mark, including album audio with bit 1 set,
        // is excluded.
        sqlBuilder.append(" AND ").append(TABLE_SHELF_AUDIOS).append(".mark=0");
        sqlBuilder.append(" ORDER BY ").append(TABLE_SHELF_AUDIOS).append(".id ASC");
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(sqlBuilder.toString(), null);
            ArrayList<AudioBean> items = list;
            while (cursor.moveToNext()) {
                final AudioBean aItem = new AudioBean(cursor.getInt(7));
                aItem.setAlbumid(cursor.getString(0));
                aItem.setAlbumName(cursor.getString(1));
                aItem.setOrid(cursor.getString(2));
                aItem.setRtime(cursor.getLong(5));
                aItem.setBrief(cursor.getString(6));
                aItem.setResType(cursor.getInt(7));
                aItem.setName(cursor.getString(8));
                aItem.setDuration(cursor.getLong(9));
                aItem.setBookId(cursor.getString(10));
                aItem.setDownstate(cursor.getInt(11));
                aItem.setRef(cursor.getInt(12));
                aItem.setDtime(cursor.getLong(13));
                if(items==null)
                    items = new ArrayList<AudioBean>();
                items.add(aItem);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)cursor.close();
        }
    }
	
	/**
	 * Appends every book that has both a books row and a shelfbooks row, decoding the bookmark
	 * string and the setting string into the bean. On any exception, including a setting string
	 * with fewer than six fields, list is cleared.
	 */
	public void loadShelfBooks(final ArrayList<DorveTraBean> list, SQLiteDatabase db){
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT ");
		sqlBuilder.append(TABLE_SHELF_BOOKS).append(".id,");
		sqlBuilder.append(TABLE_BOOKS).append(".name,");//1
		sqlBuilder.append(TABLE_SHELF_BOOKS).append(".bookmark,");
		sqlBuilder.append(TABLE_SHELF_BOOKS).append(".setting,");//3
		sqlBuilder.append(TABLE_SHELF_BOOKS).append(".rtime,");//4
		sqlBuilder.append(TABLE_BOOKS).append(".downstate,");//5
		sqlBuilder.append(TABLE_BOOKS).append(".type,");//6
		sqlBuilder.append(TABLE_BOOKS).append(".language,");
		sqlBuilder.append(TABLE_BOOKS).append(".brief,");//8
		sqlBuilder.append(TABLE_BOOKS).append(".summary,");//9
		sqlBuilder.append(TABLE_BOOKS).append(".dversion,");
		sqlBuilder.append(TABLE_BOOKS).append(".lversion,");
		sqlBuilder.append(TABLE_BOOKS).append(".dtime,");
		sqlBuilder.append(TABLE_BOOKS).append(".ref,");
		sqlBuilder.append(TABLE_BOOKS).append(".downurl,");
		sqlBuilder.append(TABLE_BOOKS).append(".imgurl");
		sqlBuilder.append(" FROM ").append(TABLE_BOOKS).append(',').append(TABLE_SHELF_BOOKS);
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(TABLE_BOOKS).append(".id=").append(TABLE_SHELF_BOOKS).append(".id");
		// od exists only in shelfbooks and dtime only in books, so the unqualified names resolve
		// without ambiguity: shelf order first, then the most recently downloaded book.
		sqlBuilder.append(" ORDER BY od ASC,dtime DESC");
		Cursor cursor = null;
		try{
			cursor = db.rawQuery(sqlBuilder.toString(), null);
			while (cursor.moveToNext()) {
				final DorveTraShelfBean item = new DorveTraShelfBean(cursor.getString(0), cursor.getString(1));
				// setBookType replaces the bookmark with an empty one, so the type is set before
				// the stored bookmark.
				item.setBookType(cursor.getInt(6));
                // Type 8 stores a GameBookMark; every other type parses the stored string as a
                // PageBookMark.
                if(cursor.getInt(6)==8) {
                    item.setBookMark(new GameBookMark(cursor.getString(2)));
                }else {
                    item.setBookMark(new PageBookMark(cursor.getString(2)));
                }
				// A limit of 6 gives at most six parts. The default "-1;0;1;1;0;0" yields material
				// -1, read mode 0, voice on, music on and loop off; field 4 is not read here. A
				// shorter string makes ss[5] throw, which the catch turns into an empty list.
				String[] ss = cursor.getString(3).split(";", 6);
				// NumberParser gets 0 as its fallback argument for each field.
				item.setMaterialId(NumberParser.parseInt(ss[0], 0));
				item.setReadMode(NumberParser.parseInt(ss[1], 0));
				item.setVoiceOpen(NumberParser.parseInt(ss[2], 0) == 1);
				item.setMusicOpen(NumberParser.parseInt(ss[3], 0) == 1);
				item.setLoopPlay(NumberParser.parseInt(ss[5], 0) == 1);
				item.setRtime(cursor.getLong(4));
				item.setDownstate(cursor.getInt(5));
				item.setLanguage(cursor.getString(7));
				item.setBrief(cursor.getString(8));
				item.setSummary(cursor.getString(9));
				item.setdVersion(cursor.getInt(10));
				item.setlVersion(cursor.getInt(11));
				item.setDtime(cursor.getLong(12));
				item.setRef(cursor.getInt(13));
				item.setDownUrl(cursor.getString(14));
				list.add(item);
			}
		}catch (Exception e){
			e.printStackTrace();
			// Books added before the failure are removed, so the caller sees either every shelf
			// book or none.
			list.clear();
		}finally {
			if(cursor!=null)cursor.close();
		}
	}
}
