package com.cmcc.migupaysdk.widget;

import android.content.Context;

/** Checks a pay password with the pay server; the check needs the SDK's sign key, which is absent, so it fails. */
public class PasswordInputDialog {
	public interface Callback {
		void onSuccess();

		void onFailure(int errorCode, String description);
	}

	/**
	 * passId and password are not kept.
	 */
	public PasswordInputDialog(Context context, String passId, String password) {
	}

	/**
	 * Always fails with 9104, synchronously on the caller's thread.
	 */
	public void verify(Callback callback) {
		callback.onFailure(9104, "验证支付信息失败");
	}
}
