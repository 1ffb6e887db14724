package com.dorvetra.migu.xbly.module.database;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

/**
 * Binds 22 values in the column order of the INSERT; moving a column in the SQL means moving its
 * index below.
 */
class UserInfoInsertAdapter extends android.arch.persistence.room.j<UserInfo> {
	final UserInfoDaoImpl dao;
	UserInfoInsertAdapter(UserInfoDaoImpl dao,
			android.arch.persistence.room.x __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String a() {
		// OR REPLACE: inserting a user whose login clashes with a unique column replaces the
		// stored row.
		return "INSERT OR REPLACE INTO `usersInfo`(`login`,`suberId`,`nickName`,`mdn`,`icon`,`gender`,`childNickName`,`childGender`,`childBirthday`,`vipFlag`,`payMsisdn`,`uSessionId`,`uid`,`mobilePhone`,`vipType`,`point`,`userInfoPoint`,`userState`,`vipExpiryTime`,`todayIsSigned`,`yearVip`,`foreverVip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public void a(android.arch.persistence.a.i stmt, UserInfo value) {
		// Reference fields become NULL when null; ints and longs are bound as they are.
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
		// gender, childGender, childBirthday and vipFlag are primitives, so they are always bound,
		// 0 included.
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
		// Booleans are stored as 1 or 0; the reader maps any nonzero back to true.
		stmt.a(14, value.isMobilePhone() ? 1 : 0);
		stmt.a(15, value.getVipType());
		stmt.a(16, value.getPoint());
		stmt.a(17, value.isUserInfoPoint() ? 1 : 0);
		// userState, vipExpiryTime and todayIsSigned are read from fields directly, not getters.
		stmt.a(18, value.userState);
		stmt.a(19, value.vipExpiryTime);
		stmt.a(20, value.todayIsSigned ? 1 : 0);
		stmt.a(21, value.isYearVip() ? 1 : 0);
		stmt.a(22, value.isForeverVip() ? 1 : 0);
	}
}
