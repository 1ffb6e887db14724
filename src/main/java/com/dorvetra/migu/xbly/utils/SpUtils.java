package com.dorvetra.migu.xbly.utils;

import android.content.Context;

public class SpUtils {
    /**
     * Reads go through getString2 of SharedPrefsUtils, writes through its putString.
     */
    public static String getString(Context context, String key) {
        return SharedPrefsUtils.getString2(context, key);
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtils.putString(context, key, value);
    }
}
