package com.dorvetra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small values kept in the app's default preferences.
 */
public class PrefUtil {
	private static SharedPreferences prefs(Context context) {
		// Every call reaches the same default preferences file, whichever Context is passed in.
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// An absent key gives null here, 0 from getLong and false from get.
		return prefs(context).getString(key, null);
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static boolean get(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}
}
