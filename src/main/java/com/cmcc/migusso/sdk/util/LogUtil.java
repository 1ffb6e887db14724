package com.cmcc.migusso.sdk.util;

import android.util.Log;

/** The sign-in SDK's log helper, on android.util.Log. */
public class LogUtil {
	/**
	 * Used by the one-argument methods; debug(tag, msg) uses the caller's tag.
	 */
	private static final String TAG = "CMCC_SSO";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}
}
