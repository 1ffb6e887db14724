/*
 * Reads and writes ResourceDetailBean rows in the SQLite table named history through a Room
 * database. Writes go through three entity adapters and two shared statements that the constructor
 * builds once; each write runs inside its own begin, mark-successful, end transaction. Reads bind
 * their arguments to a pooled RoomSQLiteQuery and open a cursor. They look up the index of all 32
 * columns by name and copy every column onto a new bean. The cursor and the query are then closed
 * and released in a finally block. Lists come back newest first by the date column, while single
 * lookups return null when no row matches.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over one RoomDatabase, with every query and update going through __db. Each read opens and
 * closes its own cursor inside the call, so no cursor escapes to the caller. The unchecked
 * suppression covers calls made through the raw EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter fields, which are declared without a type argument.
 */
@SuppressWarnings("unchecked")
public class HistoryDaoImpl implements HistoryDao {
    /**
     * Package-private rather than private, so code in the same package can reach the database this
     * DAO was built with. Every method below runs against it.
     */
    final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by insert. Room's insertion adapter binds a bean to
     * its compiled insert statement and runs it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfResourceDetailBean;
    /**
     * Used only by delete, which hands one bean to handle.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResourceDetailBean;
    /**
     * Used only by update. Its type is the same as the deletion adapter's, so only the constructor
     * decides which one does which job.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfResourceDetailBean;
    /**
     * Shared statement for updateCollectFlag. It takes two arguments: the flag at index 1 and the
     * item id at index 2.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateCollectFlag;
    /**
     * Shared statement for deleteAll. It takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Every helper receives both this DAO and the database, and all five are final. That means
     * they exist before any method can run and are never swapped afterwards.
     */
    public HistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResourceDetailBean = new HistoryInsertAdapter(this,__db);
        this.__deletionAdapterOfResourceDetailBean = new HistoryDeleteAdapter(this,__db);
        this.__updateAdapterOfResourceDetailBean = new HistoryUpdateAdapter(this,__db);
        this.__preparedStmtOfUpdateCollectFlag = new HistoryCollectFlagStatement(this,__db);
        this.__preparedStmtOfDeleteAll = new HistoryDeleteAllStatement(this,__db);
    }

    /**
     * Writes one bean through the insertion adapter. An exception from the adapter skips the
     * success mark, so endTransaction rolls the insert back.
     */
    @Override
    public void insert(ResourceDetailBean history) {
        // Android transactions nest. If the caller already holds a transaction, this joins it, and
        // the insert only commits when the outer transaction does.
        __db.beginTransaction();
        try {
            __insertionAdapterOfResourceDetailBean.insert(history);
            // Only reached when the insert did not throw. Without this call endTransaction would
            // discard the write even on success.
            __db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is closed on every path, including an exception from
            // the adapter.
            __db.endTransaction();
        }
    }

    /**
     * Removes the row the adapter matches for this bean. A bean that matches no row changes
     * nothing and raises no error, because the statement simply affects zero rows.
     */
    @Override
    public void delete(ResourceDetailBean history) {
        __db.beginTransaction();
        try {
            // handle binds the bean to the adapter's compiled statement and runs it as an update
            // or delete.
            __deletionAdapterOfResourceDetailBean.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as delete, but through the update adapter. Every bound column of
     * the matched row is overwritten with the bean's current values.
     */
    @Override
    public void update(ResourceDetailBean history) {
        __db.beginTransaction();
        try {
            // Runs the update adapter's statement for this bean. A bean matching no row leaves the
            // table unchanged.
            __updateAdapterOfResourceDetailBean.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets the collect flag for one item id without loading the bean. Example: ("abc", true) binds
     * 1 at index 1 and "abc" at index 2, then executes once.
     */
    @Override
    public void updateCollectFlag(String itemId, boolean collectFlag) {
        // Acquired before the transaction starts and handed back in the finally block. This lets
        // the shared compiled statement be reused on later calls instead of being compiled again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectFlag.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers turn any
            // nonzero value back into true.
            final int _tmp = collectFlag ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            // A null id is bound as SQL NULL. Under SQL comparison rules NULL equals nothing, so
            // such a call affects no row.
            if (itemId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, itemId);
            }
            // The affected-row count is ignored, so updating an id that does not exist passes
            // silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, and on every path. A statement that is never released
            // stays marked in use, and the next acquire would compile a fresh one.
            __preparedStmtOfUpdateCollectFlag.release(_stmt);
        }
    }

    /**
     * Runs the shared no-argument statement inside a transaction. An exception rolls it back, and
     * the statement is still released.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Looks up one row by id and maps it to a new bean, or returns null when no row matches. If
     * several rows match, only the first the cursor returns is read.
     */
    @Override
    public ResourceDetailBean findById(String itemId) {
        // The id goes through a bound parameter rather than string concatenation, so quotes or
        // other SQL text in the id are matched literally.
        final String _sql = "SELECT * FROM history WHERE id = ?";
        // Takes a pooled query object sized for one argument. It must go back through release,
        // which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null id the query becomes id = NULL, which is never true. The cursor is then
        // empty and the method returns null.
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        // Runs outside any transaction. The try starts only after the cursor exists, so a failing
        // query leaves _statement unreleased.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up by column name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of
            // these names.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBrief = _cursor.getColumnIndexOrThrow("brief");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
            final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorTitle = _cursor.getColumnIndexOrThrow("authorTitle");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfOnlineTime = _cursor.getColumnIndexOrThrow("onlineTime");
            final int _cursorIndexOfDeleteFlag = _cursor.getColumnIndexOrThrow("deleteFlag");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfModifyTime = _cursor.getColumnIndexOrThrow("modifyTime");
            final int _cursorIndexOfCreateUser = _cursor.getColumnIndexOrThrow("createUser");
            final int _cursorIndexOfModifyUser = _cursor.getColumnIndexOrThrow("modifyUser");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDetailImg = _cursor.getColumnIndexOrThrow("detailImg");
            final int _cursorIndexOfGetWay = _cursor.getColumnIndexOrThrow("getWay");
            final int _cursorIndexOfClickNum = _cursor.getColumnIndexOrThrow("clickNum");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfBuyFlag = _cursor.getColumnIndexOrThrow("buyFlag");
            final int _cursorIndexOfCollectFlag = _cursor.getColumnIndexOrThrow("collectFlag");
            final int _cursorIndexOfAccessible = _cursor.getColumnIndexOrThrow("accessible");
            final int _cursorIndexOfSeriesFlag = _cursor.getColumnIndexOrThrow("seriesFlag");
            final int _cursorIndexOfInActivity = _cursor.getColumnIndexOrThrow("inActivity");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSkiposition = _cursor.getColumnIndexOrThrow("skiposition");
            final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfDorveTraPlayId = _cursor.getColumnIndexOrThrow("dorveTraPlayId");
            final ResourceDetailBean _result;
            // moveToFirst returns false on an empty cursor, which selects the null branch below.
            if(_cursor.moveToFirst()) {
                _result = new ResourceDetailBean();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setBrief(_cursor.getString(_cursorIndexOfBrief));
                _result.setRemark(_cursor.getString(_cursorIndexOfRemark));
                _result.setResType(_cursor.getString(_cursorIndexOfResType));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _result.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _result.setAuthorTitle(_cursor.getString(_cursorIndexOfAuthorTitle));
                _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _result.setOnlineTime(_cursor.getLong(_cursorIndexOfOnlineTime));
                // The six flag columns are read as int and mapped with != 0: 0 becomes false,
                // while 1 or any other nonzero value becomes true.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleteFlag);
                _result.setDeleteFlag(_tmp != 0);
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _result.setCreateUser(_cursor.getString(_cursorIndexOfCreateUser));
                _result.setModifyUser(_cursor.getString(_cursorIndexOfModifyUser));
                _result.setTags(_cursor.getString(_cursorIndexOfTags));
                _result.setDetailImg(_cursor.getString(_cursorIndexOfDetailImg));
                _result.setGetWay(_cursor.getString(_cursorIndexOfGetWay));
                _result.setClickNum(_cursor.getInt(_cursorIndexOfClickNum));
                _result.setToken(_cursor.getString(_cursorIndexOfToken));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBuyFlag);
                _result.setBuyFlag(_tmp_1 != 0);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfCollectFlag);
                _result.setCollectFlag(_tmp_2 != 0);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAccessible);
                _result.setAccessible(_tmp_3 != 0);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfSeriesFlag);
                _result.setSeriesFlag(_tmp_4 != 0);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfInActivity);
                _result.setInActivity(_tmp_5 != 0);
                // date is read as a long. It is the same column the list queries sort on in
                // descending order.
                _result.setDate(_cursor.getLong(_cursorIndexOfDate));
                _result.setSkiposition(_cursor.getInt(_cursorIndexOfSkiposition));
                _result.setPlayUrl(_cursor.getString(_cursorIndexOfPlayUrl));
                _result.setVersion(_cursor.getInt(_cursorIndexOfVersion));
                _result.setDorveTraPlayId(_cursor.getString(_cursorIndexOfDorveTraPlayId));
            } else {
                // An empty result is reported as null rather than an exception, so callers must
                // check before using the bean.
                _result = null;
            }
            return _result;
        } finally {
            // Closed in finally so the cursor is released even if a getter throws. The query
            // object is released only after the cursor that used it is closed.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows, newest date first, each mapped with the same column copying as
     * findById. Example: limit 3 over five rows dated 10, 50, 30, 20, 40 yields the rows dated 50,
     * 40, 30.
     */
    @Override
    public List<ResourceDetailBean> getRecent(int limit) {
        // LIMIT 0,? means offset 0 and a count taken from the argument. In SQLite a negative count
        // means no upper bound, so a negative limit returns every row. A limit of 0 returns an
        // empty list.
        final String _sql = "SELECT * FROM history ORDER BY date DESC LIMIT 0,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int limit is widened to long for binding; no other argument exists.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBrief = _cursor.getColumnIndexOrThrow("brief");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
            final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorTitle = _cursor.getColumnIndexOrThrow("authorTitle");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfOnlineTime = _cursor.getColumnIndexOrThrow("onlineTime");
            final int _cursorIndexOfDeleteFlag = _cursor.getColumnIndexOrThrow("deleteFlag");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfModifyTime = _cursor.getColumnIndexOrThrow("modifyTime");
            final int _cursorIndexOfCreateUser = _cursor.getColumnIndexOrThrow("createUser");
            final int _cursorIndexOfModifyUser = _cursor.getColumnIndexOrThrow("modifyUser");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDetailImg = _cursor.getColumnIndexOrThrow("detailImg");
            final int _cursorIndexOfGetWay = _cursor.getColumnIndexOrThrow("getWay");
            final int _cursorIndexOfClickNum = _cursor.getColumnIndexOrThrow("clickNum");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfBuyFlag = _cursor.getColumnIndexOrThrow("buyFlag");
            final int _cursorIndexOfCollectFlag = _cursor.getColumnIndexOrThrow("collectFlag");
            final int _cursorIndexOfAccessible = _cursor.getColumnIndexOrThrow("accessible");
            final int _cursorIndexOfSeriesFlag = _cursor.getColumnIndexOrThrow("seriesFlag");
            final int _cursorIndexOfInActivity = _cursor.getColumnIndexOrThrow("inActivity");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSkiposition = _cursor.getColumnIndexOrThrow("skiposition");
            final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfDorveTraPlayId = _cursor.getColumnIndexOrThrow("dorveTraPlayId");
            // Sized from getCount so the list never grows while rows are added. It holds exactly
            // as many beans as the cursor has rows.
            final List<ResourceDetailBean> _result = new ArrayList<ResourceDetailBean>(_cursor.getCount());
            // moveToNext starts before the first row, so every row, including the first, is
            // visited once and in the sorted order.
            while(_cursor.moveToNext()) {
                final ResourceDetailBean _item;
                _item = new ResourceDetailBean();
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setBrief(_cursor.getString(_cursorIndexOfBrief));
                _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
                _item.setResType(_cursor.getString(_cursorIndexOfResType));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                _item.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _item.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _item.setAuthorTitle(_cursor.getString(_cursorIndexOfAuthorTitle));
                _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item.setOnlineTime(_cursor.getLong(_cursorIndexOfOnlineTime));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleteFlag);
                _item.setDeleteFlag(_tmp != 0);
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _item.setCreateUser(_cursor.getString(_cursorIndexOfCreateUser));
                _item.setModifyUser(_cursor.getString(_cursorIndexOfModifyUser));
                _item.setTags(_cursor.getString(_cursorIndexOfTags));
                _item.setDetailImg(_cursor.getString(_cursorIndexOfDetailImg));
                _item.setGetWay(_cursor.getString(_cursorIndexOfGetWay));
                _item.setClickNum(_cursor.getInt(_cursorIndexOfClickNum));
                _item.setToken(_cursor.getString(_cursorIndexOfToken));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBuyFlag);
                _item.setBuyFlag(_tmp_1 != 0);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfCollectFlag);
                _item.setCollectFlag(_tmp_2 != 0);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAccessible);
                _item.setAccessible(_tmp_3 != 0);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfSeriesFlag);
                _item.setSeriesFlag(_tmp_4 != 0);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfInActivity);
                _item.setInActivity(_tmp_5 != 0);
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                _item.setSkiposition(_cursor.getInt(_cursorIndexOfSkiposition));
                _item.setPlayUrl(_cursor.getString(_cursorIndexOfPlayUrl));
                _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
                _item.setDorveTraPlayId(_cursor.getString(_cursorIndexOfDorveTraPlayId));
                // A fresh bean is made for each row, so the returned elements share no state with
                // each other.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an observable list of all history rows, newest date first. The query is handed to
     * HistoryQueryLiveData together with this DAO, and the result comes from its getLiveData.
     */
    @Override
    public LiveData<List<ResourceDetailBean>> getAllLive() {
        final String _sql = "SELECT * FROM history ORDER BY date DESC";
        // Zero arguments, so nothing is bound here. The query object is not released in this
        // method; after the call it belongs to HistoryQueryLiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new HistoryQueryLiveData(this, _statement).getLiveData();
    }

    /**
     * Returns every row whose resType is in the given list, newest date first. A null list throws
     * NullPointerException at size() before any query runs.
     */
    @Override
    public List<ResourceDetailBean> getByResTypes(List<String> resType) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is built per call because the number of placeholders depends on the list size.
        // Example: two types produce SELECT * FROM history WHERE resType IN (?,?) ORDER BY date
        // DESC.
        _stringBuilder.append("SELECT * FROM history WHERE resType IN (");
        final int _inputSize = resType.size();
        // Room's StringUtil appends size question marks separated by commas. With an empty list it
        // appends nothing, and SQLite treats IN () as false, so the result is an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY date DESC");
        final String _sql = _stringBuilder.toString();
        // Only the list entries are arguments here, so the count equals the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at index 1 and advances once per entry, so entry k lands at index k+1. A
        // null entry becomes SQL NULL and matches no row. Duplicate entries are harmless, because
        // IN returns each row once.
        for (String _item : resType) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The cursor is opened only after every placeholder is bound. An unbound one would be
        // matched as NULL.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBrief = _cursor.getColumnIndexOrThrow("brief");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
            final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorTitle = _cursor.getColumnIndexOrThrow("authorTitle");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfOnlineTime = _cursor.getColumnIndexOrThrow("onlineTime");
            final int _cursorIndexOfDeleteFlag = _cursor.getColumnIndexOrThrow("deleteFlag");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfModifyTime = _cursor.getColumnIndexOrThrow("modifyTime");
            final int _cursorIndexOfCreateUser = _cursor.getColumnIndexOrThrow("createUser");
            final int _cursorIndexOfModifyUser = _cursor.getColumnIndexOrThrow("modifyUser");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDetailImg = _cursor.getColumnIndexOrThrow("detailImg");
            final int _cursorIndexOfGetWay = _cursor.getColumnIndexOrThrow("getWay");
            final int _cursorIndexOfClickNum = _cursor.getColumnIndexOrThrow("clickNum");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfBuyFlag = _cursor.getColumnIndexOrThrow("buyFlag");
            final int _cursorIndexOfCollectFlag = _cursor.getColumnIndexOrThrow("collectFlag");
            final int _cursorIndexOfAccessible = _cursor.getColumnIndexOrThrow("accessible");
            final int _cursorIndexOfSeriesFlag = _cursor.getColumnIndexOrThrow("seriesFlag");
            final int _cursorIndexOfInActivity = _cursor.getColumnIndexOrThrow("inActivity");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSkiposition = _cursor.getColumnIndexOrThrow("skiposition");
            final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfDorveTraPlayId = _cursor.getColumnIndexOrThrow("dorveTraPlayId");
            // Same per-row mapping as getRecent. Rows come in the order set by ORDER BY date DESC.
            final List<ResourceDetailBean> _result = new ArrayList<ResourceDetailBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ResourceDetailBean _item_1;
                _item_1 = new ResourceDetailBean();
                _item_1.setId(_cursor.getString(_cursorIndexOfId));
                _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item_1.setBrief(_cursor.getString(_cursorIndexOfBrief));
                _item_1.setRemark(_cursor.getString(_cursorIndexOfRemark));
                _item_1.setResType(_cursor.getString(_cursorIndexOfResType));
                _item_1.setCover(_cursor.getString(_cursorIndexOfCover));
                _item_1.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _item_1.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _item_1.setAuthorTitle(_cursor.getString(_cursorIndexOfAuthorTitle));
                _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item_1.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item_1.setOnlineTime(_cursor.getLong(_cursorIndexOfOnlineTime));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleteFlag);
                _item_1.setDeleteFlag(_tmp != 0);
                _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item_1.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _item_1.setCreateUser(_cursor.getString(_cursorIndexOfCreateUser));
                _item_1.setModifyUser(_cursor.getString(_cursorIndexOfModifyUser));
                _item_1.setTags(_cursor.getString(_cursorIndexOfTags));
                _item_1.setDetailImg(_cursor.getString(_cursorIndexOfDetailImg));
                _item_1.setGetWay(_cursor.getString(_cursorIndexOfGetWay));
                _item_1.setClickNum(_cursor.getInt(_cursorIndexOfClickNum));
                _item_1.setToken(_cursor.getString(_cursorIndexOfToken));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBuyFlag);
                _item_1.setBuyFlag(_tmp_1 != 0);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfCollectFlag);
                _item_1.setCollectFlag(_tmp_2 != 0);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAccessible);
                _item_1.setAccessible(_tmp_3 != 0);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfSeriesFlag);
                _item_1.setSeriesFlag(_tmp_4 != 0);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfInActivity);
                _item_1.setInActivity(_tmp_5 != 0);
                _item_1.setDate(_cursor.getLong(_cursorIndexOfDate));
                _item_1.setSkiposition(_cursor.getInt(_cursorIndexOfSkiposition));
                _item_1.setPlayUrl(_cursor.getString(_cursorIndexOfPlayUrl));
                _item_1.setVersion(_cursor.getInt(_cursorIndexOfVersion));
                _item_1.setDorveTraPlayId(_cursor.getString(_cursorIndexOfDorveTraPlayId));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getByResTypes but capped at limit rows. The limit placeholder comes after all type
     * placeholders. Example: types [a, b, c] with limit 10 bind a, b, c at indexes 1 to 3 and 10
     * at index 4.
     */
    @Override
    public List<ResourceDetailBean> getByResTypesLimit(List<String> resType, int limit) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM history WHERE resType IN (");
        final int _inputSize = resType.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The offset is fixed at 0, so the newest matching rows are always the ones kept. The
        // count is appended as its own placeholder on the next line.
        _stringBuilder.append(") ORDER BY date DESC LIMIT 0,");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // One extra argument for the limit beyond the type entries. With an empty type list, the
        // limit is the single argument at index 1.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : resType) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Set directly to the last index rather than relying on the loop's final value. Both give
        // size + 1 after the loop.
        _argIndex = 1 + _inputSize;
        // Same LIMIT rules as getRecent: a negative limit returns every matching row, and 0
        // returns none.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBrief = _cursor.getColumnIndexOrThrow("brief");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
            final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorTitle = _cursor.getColumnIndexOrThrow("authorTitle");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfOnlineTime = _cursor.getColumnIndexOrThrow("onlineTime");
            final int _cursorIndexOfDeleteFlag = _cursor.getColumnIndexOrThrow("deleteFlag");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfModifyTime = _cursor.getColumnIndexOrThrow("modifyTime");
            final int _cursorIndexOfCreateUser = _cursor.getColumnIndexOrThrow("createUser");
            final int _cursorIndexOfModifyUser = _cursor.getColumnIndexOrThrow("modifyUser");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDetailImg = _cursor.getColumnIndexOrThrow("detailImg");
            final int _cursorIndexOfGetWay = _cursor.getColumnIndexOrThrow("getWay");
            final int _cursorIndexOfClickNum = _cursor.getColumnIndexOrThrow("clickNum");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfBuyFlag = _cursor.getColumnIndexOrThrow("buyFlag");
            final int _cursorIndexOfCollectFlag = _cursor.getColumnIndexOrThrow("collectFlag");
            final int _cursorIndexOfAccessible = _cursor.getColumnIndexOrThrow("accessible");
            final int _cursorIndexOfSeriesFlag = _cursor.getColumnIndexOrThrow("seriesFlag");
            final int _cursorIndexOfInActivity = _cursor.getColumnIndexOrThrow("inActivity");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfSkiposition = _cursor.getColumnIndexOrThrow("skiposition");
            final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfDorveTraPlayId = _cursor.getColumnIndexOrThrow("dorveTraPlayId");
            // Capacity comes from the row count after LIMIT is applied, so it never exceeds limit.
            final List<ResourceDetailBean> _result = new ArrayList<ResourceDetailBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ResourceDetailBean _item_1;
                _item_1 = new ResourceDetailBean();
                _item_1.setId(_cursor.getString(_cursorIndexOfId));
                _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item_1.setBrief(_cursor.getString(_cursorIndexOfBrief));
                _item_1.setRemark(_cursor.getString(_cursorIndexOfRemark));
                _item_1.setResType(_cursor.getString(_cursorIndexOfResType));
                _item_1.setCover(_cursor.getString(_cursorIndexOfCover));
                _item_1.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _item_1.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _item_1.setAuthorTitle(_cursor.getString(_cursorIndexOfAuthorTitle));
                _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
                _item_1.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item_1.setOnlineTime(_cursor.getLong(_cursorIndexOfOnlineTime));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleteFlag);
                _item_1.setDeleteFlag(_tmp != 0);
                _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item_1.setModifyTime(_cursor.getLong(_cursorIndexOfModifyTime));
                _item_1.setCreateUser(_cursor.getString(_cursorIndexOfCreateUser));
                _item_1.setModifyUser(_cursor.getString(_cursorIndexOfModifyUser));
                _item_1.setTags(_cursor.getString(_cursorIndexOfTags));
                _item_1.setDetailImg(_cursor.getString(_cursorIndexOfDetailImg));
                _item_1.setGetWay(_cursor.getString(_cursorIndexOfGetWay));
                _item_1.setClickNum(_cursor.getInt(_cursorIndexOfClickNum));
                _item_1.setToken(_cursor.getString(_cursorIndexOfToken));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBuyFlag);
                _item_1.setBuyFlag(_tmp_1 != 0);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfCollectFlag);
                _item_1.setCollectFlag(_tmp_2 != 0);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfAccessible);
                _item_1.setAccessible(_tmp_3 != 0);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfSeriesFlag);
                _item_1.setSeriesFlag(_tmp_4 != 0);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfInActivity);
                _item_1.setInActivity(_tmp_5 != 0);
                _item_1.setDate(_cursor.getLong(_cursorIndexOfDate));
                _item_1.setSkiposition(_cursor.getInt(_cursorIndexOfSkiposition));
                _item_1.setPlayUrl(_cursor.getString(_cursorIndexOfPlayUrl));
                _item_1.setVersion(_cursor.getInt(_cursorIndexOfVersion));
                _item_1.setDorveTraPlayId(_cursor.getString(_cursorIndexOfDorveTraPlayId));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets the collect flag for every row whose id is in the list, in one UPDATE. Example: ids [x,
     * y] with true build UPDATE history SET collectFlag=? WHERE id IN (?,?) and bind 1, x, y at
     * indexes 1 to 3.
     */
    @Override
    public void updateCollectFlagForIds(List<String> itemIds, boolean collectFlag) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE history SET collectFlag=");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        final int _inputSize = itemIds.size();
        // An empty id list leaves the IN list empty, which SQLite evaluates as false, so no row
        // changes. A null list throws NullPointerException before any statement is compiled.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled per call because the placeholder count varies with the list. No shared
        // statement is involved, so nothing is acquired or released.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final int _tmp;
        // Same 1 or 0 encoding as updateCollectFlag, so the readers' != 0 check turns it back into
        // the same boolean.
        _tmp = collectFlag ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // the ids follow the collectFlag argument
        _argIndex = 2;
        // Each id moves one index further, ending at size + 1. A null id binds SQL NULL, which
        // matches no row.
        for (String _item : itemIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The transaction starts only after all binding is done. An exception during binding
        // therefore leaves no transaction open.
        __db.beginTransaction();
        try {
            // One statement changes every matched row together. The affected count is ignored, so
            // ids that match no row are skipped without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
