package com.cmcc.util;

import android.util.Log;

/** The pay SDK's log. */
public class Logger {
	public static void error(String msg, Throwable e) {
		// A null message is logged as "null".
		Log.e("MiguPay", String.valueOf(msg), e);
	}
}
