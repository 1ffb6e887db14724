package com.cmcc.util;

import android.content.Context;

/** Asks the pay server for the user's coin balance; the query is signed with KeyConfig's key, which is absent, so it fails. */
public class MiguMoneyQuery {
	public interface Callback {
		void onSuccess(Long total, Long canUse, Long freeze, Long today);

		void onFailure();
	}

	public MiguMoneyQuery(Context context, String passId) {
	}

	public void query(Callback callback) {
		// Always fails, synchronously on the caller's thread.
		callback.onFailure();
	}
}
