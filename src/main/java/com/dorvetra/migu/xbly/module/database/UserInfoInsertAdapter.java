/*
 * Writes a complete user info record as one row, replacing any row it conflicts with. bind() fills
 * all 22 placeholders in the order the column list names them, so adding or moving a column means
 * changing the SQL and the indices together.
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.db.SupportSQLiteStatement;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoInsertAdapter extends EntityInsertionAdapter<UserInfo> {
	final UserInfoDaoImpl dao;
	UserInfoInsertAdapter(UserInfoDaoImpl dao,
			RoomDatabase __db) {
		super(__db);
		this.dao = dao;
	}

	@Override
	public String createQuery() {
		return "INSERT OR REPLACE INTO `usersInfo`(`login`,`suberId`,`nickName`,`mdn`,`icon`,`gender`,`childNickName`,`childGender`,`childBirthday`,`vipFlag`,`payMsisdn`,`uSessionId`,`uid`,`mobilePhone`,`vipType`,`point`,`userInfoPoint`,`userState`,`vipExpiryTime`,`todayIsSigned`,`yearVip`,`foreverVip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public void bind(SupportSQLiteStatement stmt, UserInfo value) {
		// Each string value is null-checked and bound as SQL NULL when absent; the numeric and
		// boolean values further down are bound without a check.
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
		// Booleans are stored as integers, true as 1 and false as 0; a mobile-phone flag of true
		// puts 1 in placeholder 14, and the reader turns any nonzero value back into true.
		stmt.bindLong(14, value.isMobilePhone() ? 1 : 0);
		stmt.bindLong(15, value.getVipType());
		stmt.bindLong(16, value.getPoint());
		stmt.bindLong(17, value.isUserInfoPoint() ? 1 : 0);
		// userState, vipExpiryTime and todayIsSigned are read as fields instead of through
		// getters, the same way UserInfoLiveData writes them back.
		stmt.bindLong(18, value.userState);
		stmt.bindLong(19, value.vipExpiryTime);
		stmt.bindLong(20, value.todayIsSigned ? 1 : 0);
		stmt.bindLong(21, value.isYearVip() ? 1 : 0);
		stmt.bindLong(22, value.isForeverVip() ? 1 : 0);
	}
}
