/*
 * Loads at most one user info record for the login bound into the given query and keeps it
 * current. compute() runs queryUserInfo(), which registers an observer on usersInfo the first time
 * it runs, looks up every column index, and fills a UserInfo from the first cursor row through
 * setters and fields. When the tracker reports a change, the observer invalidates this object and
 * the query runs again. The pooled query stays bound to its login and is handed back in
 * finalize().
 */
package com.dorvetra.migu.xbly.module.database;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoLiveData extends ComputableLiveData {
	final UserInfoDaoImpl dao;

	final RoomSQLiteQuery statement;

	/**
	 * Kept as a field because addWeakObserver holds the observer only weakly; without it the
	 * observer could be collected and updates would stop. The null check below also relies on it
	 * so the observer is registered only once.
	 */
	private InvalidationTracker.Observer observer;

	UserInfoLiveData(UserInfoDaoImpl dao, RoomSQLiteQuery statement) {
		super();
		this.dao = dao;
		this.statement = statement;
	}

	/**
	 * The result is the record, or null when no row matches the login.
	 */
	@Override
	protected Object compute() {
		return queryUserInfo();
	}

	protected UserInfo queryUserInfo() {
		// on first run, watch the table so the query is redone after changes
		if (observer == null) {
			observer = new UserInfoInvalidationObserver(this, "usersInfo");
			dao.__db.getInvalidationTracker().addWeakObserver(observer);
		}
		// The cursor is closed in the finally block whether mapping succeeds or throws.
		final Cursor _cursor = dao.__db.query(statement);
		try {
			// Every index is looked up by column name before any row is read;
			// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
			// renamed column fails here instead of reading a wrong value.
			final int _cursorIndexOfLogin = _cursor
					.getColumnIndexOrThrow("login");
			final int _cursorIndexOfSuberId = _cursor
					.getColumnIndexOrThrow("suberId");
			final int _cursorIndexOfNickName = _cursor
					.getColumnIndexOrThrow("nickName");
			final int _cursorIndexOfMdn = _cursor.getColumnIndexOrThrow("mdn");
			final int _cursorIndexOfIcon = _cursor
					.getColumnIndexOrThrow("icon");
			final int _cursorIndexOfGender = _cursor
					.getColumnIndexOrThrow("gender");
			final int _cursorIndexOfChildNickName = _cursor
					.getColumnIndexOrThrow("childNickName");
			final int _cursorIndexOfChildGender = _cursor
					.getColumnIndexOrThrow("childGender");
			final int _cursorIndexOfChildBirthday = _cursor
					.getColumnIndexOrThrow("childBirthday");
			final int _cursorIndexOfVipFlag = _cursor
					.getColumnIndexOrThrow("vipFlag");
			final int _cursorIndexOfPayMsisdn = _cursor
					.getColumnIndexOrThrow("payMsisdn");
			final int _cursorIndexOfUSessionId = _cursor
					.getColumnIndexOrThrow("uSessionId");
			final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
			final int _cursorIndexOfIsMobilePhone = _cursor
					.getColumnIndexOrThrow("mobilePhone");
			final int _cursorIndexOfVipType = _cursor
					.getColumnIndexOrThrow("vipType");
			final int _cursorIndexOfPoint = _cursor
					.getColumnIndexOrThrow("point");
			final int _cursorIndexOfIsUserInfoPoint = _cursor
					.getColumnIndexOrThrow("userInfoPoint");
			final int _cursorIndexOfUserState = _cursor
					.getColumnIndexOrThrow("userState");
			final int _cursorIndexOfVipExpiryTime = _cursor
					.getColumnIndexOrThrow("vipExpiryTime");
			final int _cursorIndexOfIsTodayIsSigned = _cursor
					.getColumnIndexOrThrow("todayIsSigned");
			final int _cursorIndexOfIsYearVip = _cursor
					.getColumnIndexOrThrow("yearVip");
			final int _cursorIndexOfIsForeverVip = _cursor
					.getColumnIndexOrThrow("foreverVip");
			final UserInfo _result;
			// Only the first row is read; with no row the result is null, which is what an unknown
			// or null login yields.
			if (_cursor.moveToFirst()) {
				_result = new UserInfo();
				final String _tmpLogin;
				_tmpLogin = _cursor.getString(_cursorIndexOfLogin);
				// login, userState, vipExpiryTime and todayIsSigned are set as fields and the rest
				// through setters, mirroring how the adapters read them.
				_result.login = _tmpLogin;
				final String _tmpSuberId;
				_tmpSuberId = _cursor.getString(_cursorIndexOfSuberId);
				_result.setSuberId(_tmpSuberId);
				final String _tmpNickName;
				_tmpNickName = _cursor.getString(_cursorIndexOfNickName);
				_result.setNickName(_tmpNickName);
				final String _tmpMdn;
				_tmpMdn = _cursor.getString(_cursorIndexOfMdn);
				_result.setMdn(_tmpMdn);
				final String _tmpIcon;
				_tmpIcon = _cursor.getString(_cursorIndexOfIcon);
				_result.setIcon(_tmpIcon);
				final int _tmpGender;
				_tmpGender = _cursor.getInt(_cursorIndexOfGender);
				_result.setGender(_tmpGender);
				final String _tmpChildNickName;
				_tmpChildNickName = _cursor
						.getString(_cursorIndexOfChildNickName);
				_result.setChildNickName(_tmpChildNickName);
				final int _tmpChildGender;
				_tmpChildGender = _cursor.getInt(_cursorIndexOfChildGender);
				_result.setChildGender(_tmpChildGender);
				final long _tmpChildBirthday;
				// Read with getLong into a long, as vipExpiryTime is below, while the int-typed
				// columns use getInt.
				_tmpChildBirthday = _cursor.getLong(_cursorIndexOfChildBirthday);
				_result.setChildBirthday(_tmpChildBirthday);
				final int _tmpVipFlag;
				_tmpVipFlag = _cursor.getInt(_cursorIndexOfVipFlag);
				_result.setVipFlag(_tmpVipFlag);
				final String _tmpPayMsisdn;
				_tmpPayMsisdn = _cursor.getString(_cursorIndexOfPayMsisdn);
				_result.setPayMsisdn(_tmpPayMsisdn);
				final String _tmpUSessionId;
				_tmpUSessionId = _cursor.getString(_cursorIndexOfUSessionId);
				_result.setUSessionId(_tmpUSessionId);
				final String _tmpUid;
				_tmpUid = _cursor.getString(_cursorIndexOfUid);
				_result.setUid(_tmpUid);
				final int _tmpIsMobilePhone;
				_tmpIsMobilePhone = _cursor.getInt(_cursorIndexOfIsMobilePhone);
				// Integer columns back the booleans: any nonzero value becomes true, so 1 gives
				// true and 0 gives false.
				_result.setMobilePhone(_tmpIsMobilePhone != 0);
				final int _tmpVipType;
				_tmpVipType = _cursor.getInt(_cursorIndexOfVipType);
				_result.setVipType(_tmpVipType);
				final int _tmpPoint;
				_tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
				_result.setPoint(_tmpPoint);
				final int _tmpIsUserInfoPoint;
				_tmpIsUserInfoPoint = _cursor
						.getInt(_cursorIndexOfIsUserInfoPoint);
				_result.setUserInfoPoint(_tmpIsUserInfoPoint != 0);
				final int _tmpUserState;
				_tmpUserState = _cursor.getInt(_cursorIndexOfUserState);
				_result.userState = _tmpUserState;
				final long _tmpVipExpiryTime;
				_tmpVipExpiryTime = _cursor.getLong(_cursorIndexOfVipExpiryTime);
				_result.vipExpiryTime = _tmpVipExpiryTime;
				final int _tmpIsTodayIsSigned;
				_tmpIsTodayIsSigned = _cursor
						.getInt(_cursorIndexOfIsTodayIsSigned);
				_result.todayIsSigned = _tmpIsTodayIsSigned != 0;
				final int _tmpIsYearVip;
				_tmpIsYearVip = _cursor.getInt(_cursorIndexOfIsYearVip);
				_result.setYearVip(_tmpIsYearVip != 0);
				final int _tmpIsForeverVip;
				_tmpIsForeverVip = _cursor.getInt(_cursorIndexOfIsForeverVip);
				_result.setForeverVip(_tmpIsForeverVip != 0);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
		}
	}

	/**
	 * Returns the pooled query once this object is garbage collected; until then every recompute
	 * reuses the same query with the same login.
	 */
	@Override
	protected void finalize() {
		statement.release();
	}
}
