/*
 * Declares the user info operations Room implements: a live lookup by login, plus insert, update
 * and delete of a whole record.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

@Dao
public interface UserInfoDao {
    @Query("SELECT * FROM usersInfo WHERE login = :login")
    LiveData<UserInfo> findByLogin(String login);

    /**
     * Conflict strategy 1 is Room's REPLACE, which matches the INSERT OR REPLACE statement the
     * insert adapter runs.
     */
    @Insert(onConflict = 1)
    void insert(UserInfo u);

    @Update
    void update(UserInfo u);

    @Delete
    void delete(UserInfo u);
}
