/*
 * Implements XbDatabase by creating, checking and opening the SQLite schema for the usersInfo,
 * history and search_history tables, and by handing out one lazily built DAO per table.
 * createOpenHelper wires a RoomOpenHelper delegate that creates tables on a fresh database, drops
 * them when a destructive rebuild is chosen, and after a migration compares each table's actual
 * columns with the expected ones. createInvalidationTracker names the three tables whose writes
 * notify observers such as the history LiveData. The DAO getters share this instance's lock, so
 * each DAO is built at most once.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class XbDatabase_Impl extends XbDatabase {
  /**
   * volatile makes a DAO published inside the synchronized block visible to threads that read it
   * on the unsynchronized fast path.
   */
  private volatile UserInfoDao _userInfoDao;

  private volatile HistoryDao _historyDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version and matches the @Database version; the
    // hash given last lets RoomOpenHelper tell whether an existing file was built from this same
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match both the entity classes and
        // validateMigration below; for example, every primitive field becomes INTEGER NOT NULL
        // while nullable strings are plain TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `usersInfo` (`login` TEXT NOT NULL, `suberId` TEXT, `nickName` TEXT, `mdn` TEXT, `icon` TEXT, `gender` INTEGER NOT NULL, `childNickName` TEXT, `childGender` INTEGER NOT NULL, `childBirthday` INTEGER NOT NULL, `vipFlag` INTEGER NOT NULL, `payMsisdn` TEXT, `uSessionId` TEXT, `uid` TEXT, `mobilePhone` INTEGER NOT NULL, `vipType` INTEGER NOT NULL, `point` INTEGER NOT NULL, `userInfoPoint` INTEGER NOT NULL, `userState` INTEGER NOT NULL, `vipExpiryTime` INTEGER NOT NULL, `todayIsSigned` INTEGER NOT NULL, `yearVip` INTEGER NOT NULL, `foreverVip` INTEGER NOT NULL, PRIMARY KEY(`login`))");
        // history is keyed by the text id, which is why insert-or-replace and the id-based update,
        // delete and collectFlag statements each address at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` TEXT NOT NULL, `title` TEXT, `brief` TEXT, `remark` TEXT, `resType` TEXT, `cover` TEXT, `authorId` TEXT, `authorName` TEXT, `authorTitle` TEXT, `status` TEXT, `groupId` TEXT, `onlineTime` INTEGER NOT NULL, `deleteFlag` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `createUser` TEXT, `modifyUser` TEXT, `tags` TEXT, `detailImg` TEXT, `getWay` TEXT, `clickNum` INTEGER NOT NULL, `token` TEXT, `buyFlag` INTEGER NOT NULL, `collectFlag` INTEGER NOT NULL, `accessible` INTEGER NOT NULL, `seriesFlag` INTEGER NOT NULL, `inActivity` INTEGER NOT NULL, `date` INTEGER NOT NULL, `skiposition` INTEGER NOT NULL, `playUrl` TEXT, `version` INTEGER NOT NULL, `dorveTraPlayId` TEXT, PRIMARY KEY(`id`))");
        // search_history is keyed by key, so one row exists per search term.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`date` INTEGER NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // room_master_table keeps the schema identity hash that RoomOpenHelper checks when the
        // database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that table at a single row however many times creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6751cf6c57da9fc3504c68a5df979046')");
      }

      // Drops the three entity tables; room_master_table is not touched here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `usersInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
      }

      // Forwards the first-creation event to every registered callback in registration order; with
      // no callback list, nothing runs.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open database and initializes the invalidation tracker before any callback
      // runs, so writes made inside a callback's onOpen are already tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected column set of each table and compares it with what TableInfo.read
      // finds in the migrated file. The first mismatch throws IllegalStateException with both
      // descriptions, so a migration that forgets a column or changes a type fails at open time
      // instead of at a later query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUsersInfo = new HashMap<String, TableInfo.Column>(22);
        // Column arguments are name, SQL type, NOT NULL, and 1-based position in the primary key,
        // with 0 for a non-key column; login is the only key column of usersInfo.
        _columnsUsersInfo.put("login", new TableInfo.Column("login", "TEXT", true, 1));
        _columnsUsersInfo.put("suberId", new TableInfo.Column("suberId", "TEXT", false, 0));
        _columnsUsersInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsUsersInfo.put("mdn", new TableInfo.Column("mdn", "TEXT", false, 0));
        _columnsUsersInfo.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsUsersInfo.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsUsersInfo.put("childNickName", new TableInfo.Column("childNickName", "TEXT", false, 0));
        _columnsUsersInfo.put("childGender", new TableInfo.Column("childGender", "INTEGER", true, 0));
        _columnsUsersInfo.put("childBirthday", new TableInfo.Column("childBirthday", "INTEGER", true, 0));
        _columnsUsersInfo.put("vipFlag", new TableInfo.Column("vipFlag", "INTEGER", true, 0));
        _columnsUsersInfo.put("payMsisdn", new TableInfo.Column("payMsisdn", "TEXT", false, 0));
        _columnsUsersInfo.put("uSessionId", new TableInfo.Column("uSessionId", "TEXT", false, 0));
        _columnsUsersInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsUsersInfo.put("mobilePhone", new TableInfo.Column("mobilePhone", "INTEGER", true, 0));
        _columnsUsersInfo.put("vipType", new TableInfo.Column("vipType", "INTEGER", true, 0));
        _columnsUsersInfo.put("point", new TableInfo.Column("point", "INTEGER", true, 0));
        _columnsUsersInfo.put("userInfoPoint", new TableInfo.Column("userInfoPoint", "INTEGER", true, 0));
        _columnsUsersInfo.put("userState", new TableInfo.Column("userState", "INTEGER", true, 0));
        _columnsUsersInfo.put("vipExpiryTime", new TableInfo.Column("vipExpiryTime", "INTEGER", true, 0));
        _columnsUsersInfo.put("todayIsSigned", new TableInfo.Column("todayIsSigned", "INTEGER", true, 0));
        _columnsUsersInfo.put("yearVip", new TableInfo.Column("yearVip", "INTEGER", true, 0));
        _columnsUsersInfo.put("foreverVip", new TableInfo.Column("foreverVip", "INTEGER", true, 0));
        // No foreign keys are expected, so a foreign key found on the existing table also counts
        // as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsersInfo = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoUsersInfo = new TableInfo("usersInfo", _columnsUsersInfo, _foreignKeysUsersInfo);
        final TableInfo _existingUsersInfo = TableInfo.read(_db, "usersInfo");
        if (! _infoUsersInfo.equals(_existingUsersInfo)) {
          throw new IllegalStateException("Migration didn't properly handle usersInfo(com.dorvetra.migu.xbly.module.database.table.UserInfo).\n"
                  + " Expected:\n" + _infoUsersInfo + "\n"
                  + " Found:\n" + _existingUsersInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(33);
        _columnsHistory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsHistory.put("brief", new TableInfo.Column("brief", "TEXT", false, 0));
        _columnsHistory.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsHistory.put("resType", new TableInfo.Column("resType", "TEXT", false, 0));
        _columnsHistory.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsHistory.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0));
        _columnsHistory.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsHistory.put("authorTitle", new TableInfo.Column("authorTitle", "TEXT", false, 0));
        _columnsHistory.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsHistory.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsHistory.put("onlineTime", new TableInfo.Column("onlineTime", "INTEGER", true, 0));
        _columnsHistory.put("deleteFlag", new TableInfo.Column("deleteFlag", "INTEGER", true, 0));
        _columnsHistory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsHistory.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0));
        _columnsHistory.put("createUser", new TableInfo.Column("createUser", "TEXT", false, 0));
        _columnsHistory.put("modifyUser", new TableInfo.Column("modifyUser", "TEXT", false, 0));
        _columnsHistory.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsHistory.put("detailImg", new TableInfo.Column("detailImg", "TEXT", false, 0));
        _columnsHistory.put("getWay", new TableInfo.Column("getWay", "TEXT", false, 0));
        _columnsHistory.put("clickNum", new TableInfo.Column("clickNum", "INTEGER", true, 0));
        _columnsHistory.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsHistory.put("buyFlag", new TableInfo.Column("buyFlag", "INTEGER", true, 0));
        _columnsHistory.put("collectFlag", new TableInfo.Column("collectFlag", "INTEGER", true, 0));
        _columnsHistory.put("accessible", new TableInfo.Column("accessible", "INTEGER", true, 0));
        _columnsHistory.put("seriesFlag", new TableInfo.Column("seriesFlag", "INTEGER", true, 0));
        _columnsHistory.put("inActivity", new TableInfo.Column("inActivity", "INTEGER", true, 0));
        _columnsHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsHistory.put("skiposition", new TableInfo.Column("skiposition", "INTEGER", true, 0));
        _columnsHistory.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0));
        _columnsHistory.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsHistory.put("dorveTraPlayId", new TableInfo.Column("dorveTraPlayId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory);
        // TableInfo.read inspects the live table, so a history table lacking dorveTraPlayId, or
        // with different nullability on any column, fails here.
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle history(com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        // key carries primary-key position 1 and date carries 0, matching PRIMARY KEY(`key`) in
        // createAllTables.
        _columnsSearchHistory.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.dorvetra.migu.xbly.module.database.table.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
      }
    }, "6751cf6c57da9fc3504c68a5df979046");
    // The file name and the open callback come from the configuration, so creating, migrating and
    // opening all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory from the configuration builds the SQLite helper that the database is
    // later opened through.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these three tables are tracked; an observer on history, like the one the history
    // LiveData registers, is notified after writes to that table.
    return new InvalidationTracker(this, "usersInfo","history","search_history");
  }

  @Override
  public UserInfoDao userInfoDao() {
    // Fast path without locking once the DAO exists; the re-check inside the synchronized block
    // makes two threads racing on first use share one instance.
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDaoImpl(this);
        }
        return _userInfoDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Same double-checked lazy creation as userInfoDao, under the same lock.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    // Same double-checked lazy creation, so the search DAO is also built once per database
    // instance.
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }
}
