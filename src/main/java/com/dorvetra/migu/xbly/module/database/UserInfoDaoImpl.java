/*
 * Stores user info in a Room database. Each write passes the entity to its adapter inside its own
 * transaction. findByLogin builds a pooled query with one argument and wraps it in a
 * UserInfoLiveData. The adapters are built once in the constructor and reused by every call, and
 * after findByLogin returns, the live data owns the query and releases it in its finalize().
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Same shape as the search history DAO: one adapter per write, each write wrapped in
 * beginTransaction(), setTransactionSuccessful() on success, endTransaction() in finally.
 */
public class UserInfoDaoImpl implements UserInfoDao {
    final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfUserInfo;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfo;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserInfo;

    /**
     * UserInfoLiveData reads __db through its dao reference to run its query and to register its
     * observer with the invalidation tracker.
     */
    public UserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new UserInfoInsertAdapter(this, __db);
        this.__deletionAdapterOfUserInfo = new UserInfoDeleteAdapter(this, __db);
        this.__updateAdapterOfUserInfo = new UserInfoUpdateAdapter(this, __db);
    }

    @Override
    public void insert(UserInfo u) {
        // If the adapter call throws, setTransactionSuccessful() is skipped but endTransaction() still runs.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfUserInfo.insert(u);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void delete(UserInfo u) {
        this.__db.beginTransaction();

        try {
            // handle() binds the login into the DELETE's WHERE clause; a login that matches no row
            // deletes nothing, and the transaction still commits.
            this.__deletionAdapterOfUserInfo.handle(u);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void update(UserInfo u) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfUserInfo.handle(u);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public LiveData<UserInfo> findByLogin(String login) {
        String _sql = "SELECT * FROM usersInfo WHERE login = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null login binds SQL NULL; since `login = NULL` never matches, the live data then
        // holds null.
        if (login == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, login);
        }
        return new UserInfoLiveData(this,_statement).getLiveData();
    }
}
