package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.aa;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Same shape as the search history DAO: one adapter per write, each write wrapped g(), i() on
 * success, h() in finally.
 */
public class UserInfoDaoImpl implements UserInfoDao {
    final android.arch.persistence.room.x __db;
    private final android.arch.persistence.room.j __insertionAdapterOfUserInfo;
    private final android.arch.persistence.room.i __deletionAdapterOfUserInfo;
    private final android.arch.persistence.room.i __updateAdapterOfUserInfo;

    public UserInfoDaoImpl(android.arch.persistence.room.x __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new UserInfoInsertAdapter(this, __db);
        this.__deletionAdapterOfUserInfo = new UserInfoDeleteAdapter(this, __db);
        this.__updateAdapterOfUserInfo = new UserInfoUpdateAdapter(this, __db);
    }

    @Override
    public void insert(UserInfo u) {
        // If the adapter call throws, i() is skipped but h() still runs.
        this.__db.g();

        try {
            this.__insertionAdapterOfUserInfo.a(u);
            this.__db.i();
        } finally {
            this.__db.h();
        }

    }

    @Override
    public void delete(UserInfo u) {
        this.__db.g();

        try {
            this.__deletionAdapterOfUserInfo.a(u);
            this.__db.i();
        } finally {
            this.__db.h();
        }

    }

    @Override
    public void update(UserInfo u) {
        this.__db.g();

        try {
            this.__updateAdapterOfUserInfo.a(u);
            this.__db.i();
        } finally {
            this.__db.h();
        }

    }

    @Override
    public LiveData<UserInfo> findByLogin(String login) {
        // One ? placeholder, so the statement below is created with a count of 1.
        String _sql = "SELECT * FROM usersInfo WHERE login = ?";
        aa _statement = aa.a(_sql, 1);
        // A null login is bound as NULL; since login = NULL matches nothing, the result then holds
        // no user.
        if (login == null) {
            _statement.a(1);
        } else {
            _statement.a(1, login);
        }
        // The bound statement is owned by the new live data from here on.
        return new UserInfoLiveData(this,_statement).a();
    }
}
