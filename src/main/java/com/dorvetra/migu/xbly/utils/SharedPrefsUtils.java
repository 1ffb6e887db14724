/*
 * Reads and writes single values in the private preferences file "mgxb"; every write commits
 * synchronously before returning. Getters without a default return 0, "" or 0L for a missing key,
 * and clearPrefs empties only this file.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 简单封装的SharedPreference工具类<br>
 * 目前支持简单类型,String,Integer,Boolean,Long<br>
 *
 */
public class SharedPrefsUtils {
	
	/**
	 * Every method goes through this one file name, so keys from all callers share one namespace
	 * and clearPrefs removes them all.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("mgxb",
				Context.MODE_PRIVATE);
	}
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(key, value);
		// commit writes to disk on the calling thread and blocks until the write finishes.
		editor.commit();
	}
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * 0 means either a stored 0 or no key; callers cannot tell which.
	 */
	public static int getInt2(Context context, String key) {
		 
		return getPrefs(context).getInt(key, 0);
	}
	
	public static String getString2(Context context, String key) {
		 
		return getPrefs(context).getString(key, "");
	}
	
	/**
	 * Returns defaultData when the key is missing or reading throws; an exception is printed and
	 * not passed on.
	 */
	public static boolean getBoolean(Context context, String key,boolean defaultData) {
		boolean data = defaultData;
		try {
			SharedPreferences prefs =  getPrefs(context);
			if (prefs != null) {
				data = prefs.getBoolean(key, defaultData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data; 
	}
	
	/**
	 * Errors are printed and swallowed, so a failed write is invisible to the caller.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		try {
			SharedPreferences prefs =  getPrefs(context);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(key, value);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong2(Context context, String key) {

		return getPrefs(context).getLong(key, 0L);
	}
	
	public static void clearPrefs(Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.clear();
		editor.commit();
	}
	
}
