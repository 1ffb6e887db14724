package com.dorvetra.util;

import android.util.Log;

/**
 * Debug log of the V1 and V2 screens, written to the Android log.
 */
public class Logger {
	/**
	 * Messages logged without a tag go under this one; the two-argument forms use the caller's
	 * tag.
	 */
	private static final String TAG = "dorvetra";

	public static void debug(String msg) { Log.d(TAG, msg); }
	public static void debug(String tag, String msg) { Log.d(tag, msg); }
	/**
	 * debug, d and log all write at debug level; info, verbose and w write at their named levels.
	 */
	public static void d(String msg) { Log.d(TAG, msg); }
	public static void log(String tag, String msg) { Log.d(tag, msg); }
	public static void info(String msg) { Log.i(TAG, msg); }
	public static void info(String tag, String msg) { Log.i(tag, msg); }
	public static void verbose(String tag, String msg) { Log.v(tag, msg); }
	public static void w(String msg) { Log.w(TAG, msg); }
}
