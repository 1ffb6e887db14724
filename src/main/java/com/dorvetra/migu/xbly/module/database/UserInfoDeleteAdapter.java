/*
 * Deletes a user info row by login: createQuery() gives the statement text and bind() fills its
 * only placeholder from the entity's login field.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoDeleteAdapter extends EntityDeletionOrUpdateAdapter<UserInfo> {
	final UserInfoDaoImpl dao;
	UserInfoDeleteAdapter(UserInfoDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "DELETE FROM `usersInfo` WHERE `login` = ?";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, UserInfo value) {
		// With a null login the WHERE clause compares to NULL, matches nothing, and no row is
		// removed.
		if (value.login == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, value.login);
		}
	}
}
