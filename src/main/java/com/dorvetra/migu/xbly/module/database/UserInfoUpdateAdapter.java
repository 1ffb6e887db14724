/*
 * Rewrites every column of a user info row, finding the row by login. bind() fills the 22 SET
 * placeholders in the same order as the insert adapter, then the WHERE placeholder, 23 in all.
 * With UPDATE OR ABORT, a constraint violation aborts the statement instead of replacing rows.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<UserInfo> {
	final UserInfoDaoImpl dao;

	UserInfoUpdateAdapter(UserInfoDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "UPDATE OR ABORT `usersInfo` SET `login` = ?,`suberId` = ?,`nickName` = ?,`mdn` = ?,`icon` = ?,`gender` = ?,`childNickName` = ?,`childGender` = ?,`childBirthday` = ?,`vipFlag` = ?,`payMsisdn` = ?,`uSessionId` = ?,`uid` = ?,`mobilePhone` = ?,`vipType` = ?,`point` = ?,`userInfoPoint` = ?,`userState` = ?,`vipExpiryTime` = ?,`todayIsSigned` = ?,`yearVip` = ?,`foreverVip` = ? WHERE `login` = ?";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, UserInfo value) {
		// The SET login and the WHERE login both come from value.login, so the row keeps its
		// login. Changing the login on the object targets the row with the new login: an object
		// changed from "a" to "b" updates the row whose login is "b" and leaves "a" untouched.
		if (value.login == null) {
			stmt.bindNull(1);
		} else {
			stmt.bindString(1, value.login);
		}
		if (value.getSuberId() == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, value.getSuberId());
		}
		if (value.getNickName() == null) {
			stmt.bindNull(3);
		} else {
			stmt.bindString(3, value.getNickName());
		}
		if (value.getMdn() == null) {
			stmt.bindNull(4);
		} else {
			stmt.bindString(4, value.getMdn());
		}
		if (value.getIcon() == null) {
			stmt.bindNull(5);
		} else {
			stmt.bindString(5, value.getIcon());
		}
		stmt.bindLong(6, value.getGender());
		if (value.getChildNickName() == null) {
			stmt.bindNull(7);
		} else {
			stmt.bindString(7, value.getChildNickName());
		}
		stmt.bindLong(8, value.getChildGender());
		stmt.bindLong(9, value.getChildBirthday());
		stmt.bindLong(10, value.getVipFlag());
		if (value.getPayMsisdn() == null) {
			stmt.bindNull(11);
		} else {
			stmt.bindString(11, value.getPayMsisdn());
		}
		if (value.getUSessionId() == null) {
			stmt.bindNull(12);
		} else {
			stmt.bindString(12, value.getUSessionId());
		}
		if (value.getUid() == null) {
			stmt.bindNull(13);
		} else {
			stmt.bindString(13, value.getUid());
		}
		// Booleans bind as 1 or 0, as in the insert adapter, so the reader's nonzero test restores
		// them.
		stmt.bindLong(14, value.isMobilePhone() ? 1 : 0);
		stmt.bindLong(15, value.getVipType());
		stmt.bindLong(16, value.getPoint());
		stmt.bindLong(17, value.isUserInfoPoint() ? 1 : 0);
		stmt.bindLong(18, value.userState);
		stmt.bindLong(19, value.vipExpiryTime);
		stmt.bindLong(20, value.todayIsSigned ? 1 : 0);
		stmt.bindLong(21, value.isYearVip() ? 1 : 0);
		stmt.bindLong(22, value.isForeverVip() ? 1 : 0);
		// the WHERE clause matches on the login
		if (value.login == null) {
			stmt.bindNull(23);
		} else {
			stmt.bindString(23, value.login);
		}
	}
}
