package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Binds 23 values: the 22 columns in SQL order, then the login for WHERE.
 */
class UserInfoUpdateAdapter extends android.arch.persistence.room.i<UserInfo> {
	final UserInfoDaoImpl dao;

	UserInfoUpdateAdapter(UserInfoDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// OR ABORT: a constraint clash fails this statement rather than replacing a row.
		return "UPDATE OR ABORT `usersInfo` SET `login` = ?,`suberId` = ?,`nickName` = ?,`mdn` = ?,`icon` = ?,`gender` = ?,`childNickName` = ?,`childGender` = ?,`childBirthday` = ?,`vipFlag` = ?,`payMsisdn` = ?,`uSessionId` = ?,`uid` = ?,`mobilePhone` = ?,`vipType` = ?,`point` = ?,`userInfoPoint` = ?,`userState` = ?,`vipExpiryTime` = ?,`todayIsSigned` = ?,`yearVip` = ?,`foreverVip` = ? WHERE `login` = ?";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, UserInfo value) {
		// Index 1 and index 23 both take value.login, so an update can never change a login; it
		// only rewrites the row already keyed by it.
		if (value.login == null) {
			stmt.a(1);
		} else {
			stmt.a(1, value.login);
		}
		if (value.getSuberId() == null) {
			stmt.a(2);
		} else {
			stmt.a(2, value.getSuberId());
		}
		if (value.getNickName() == null) {
			stmt.a(3);
		} else {
			stmt.a(3, value.getNickName());
		}
		if (value.getMdn() == null) {
			stmt.a(4);
		} else {
			stmt.a(4, value.getMdn());
		}
		if (value.getIcon() == null) {
			stmt.a(5);
		} else {
			stmt.a(5, value.getIcon());
		}
		stmt.a(6, value.getGender());
		if (value.getChildNickName() == null) {
			stmt.a(7);
		} else {
			stmt.a(7, value.getChildNickName());
		}
		stmt.a(8, value.getChildGender());
		stmt.a(9, value.getChildBirthday());
		stmt.a(10, value.getVipFlag());
		if (value.getPayMsisdn() == null) {
			stmt.a(11);
		} else {
			stmt.a(11, value.getPayMsisdn());
		}
		if (value.getUSessionId() == null) {
			stmt.a(12);
		} else {
			stmt.a(12, value.getUSessionId());
		}
		if (value.getUid() == null) {
			stmt.a(13);
		} else {
			stmt.a(13, value.getUid());
		}
		// Booleans become 1 or 0, matching the != 0 test in the reader.
		stmt.a(14, value.isMobilePhone() ? 1 : 0);
		stmt.a(15, value.getVipType());
		stmt.a(16, value.getPoint());
		stmt.a(17, value.isUserInfoPoint() ? 1 : 0);
		stmt.a(18, value.userState);
		stmt.a(19, value.vipExpiryTime);
		stmt.a(20, value.todayIsSigned ? 1 : 0);
		stmt.a(21, value.isYearVip() ? 1 : 0);
		stmt.a(22, value.isForeverVip() ? 1 : 0);
		// the WHERE clause matches on the login
		if (value.login == null) {
			stmt.a(23);
		} else {
			stmt.a(23, value.login);
		}
	}
}
