package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Deletes by login only; other fields of the passed object play no part.
 */
class UserInfoDeleteAdapter extends android.arch.persistence.room.i<UserInfo> {
	final UserInfoDaoImpl dao;
	UserInfoDeleteAdapter(UserInfoDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// A null login binds NULL, and login = NULL matches no row.
		return "DELETE FROM `usersInfo` WHERE `login` = ?";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, UserInfo value) {
		if (value.login == null) {
			stmt.a(1);
		} else {
			stmt.a(1, value.login);
		}
	}
}
