package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.ah;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Queries and writes on usersInfo; rows are matched by login.
 */
@android.arch.persistence.room.c_2
public interface UserInfoDao {
    /**
     * :login becomes the single ? bound in findByLogin.
     */
    @android.arch.persistence.room.u_2(a = "SELECT * FROM usersInfo WHERE login = :login")
    LiveData<UserInfo> findByLogin(String login);

    /**
     * a = 1 goes with the INSERT OR REPLACE used by the insert adapter.
     */
    @android.arch.persistence.room.n(a = 1)
    void insert(UserInfo u);

    @ah
    void update(UserInfo u);

    @android.arch.persistence.room.f
    void delete(UserInfo u);
}
