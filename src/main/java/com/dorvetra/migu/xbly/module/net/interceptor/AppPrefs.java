package com.dorvetra.migu.xbly.module.net.interceptor;

import android.content.Context;

public class AppPrefs {
    private static final String PREFS_NAME = "app_prefs";

    public static String getSharedString(Context context, String key) {
        return getSharedString(context, key, null);
    }

    /**
     * All keys share the one private file "app_prefs". A missing key gives defValue, which is null
     * in the two-argument form.
     */
    public static String getSharedString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putSharedString(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but a read right after it already sees the new
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
