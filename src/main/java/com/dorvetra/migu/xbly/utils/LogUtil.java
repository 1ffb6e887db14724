/*
 * Gates android.util.Log behind the ENABLED flag, which is private, starts false and is not
 * reassigned in this class, so every call is currently a no-op. One-argument overloads use the
 * fixed "LogUtil" tag, and two-argument ones use the caller's tag.
 */
package com.dorvetra.migu.xbly.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    private static boolean ENABLED = false;

    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void info(String msg) {
        if (ENABLED)
            Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (ENABLED)
            Log.d(TAG, msg);
    }

    public static void error(String msg) {
        if (ENABLED)
            Log.e(TAG, msg);
    }

    public static void verbose(String msg) {
        if (ENABLED)
            Log.v(TAG, msg);
    }

    /**
     * The parameter shadows the static TAG field.
     */
    public static void info(String TAG, String msg) {
        if (ENABLED)
            Log.i(TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        if (ENABLED)
            Log.i(TAG, msg);
    }

    public static void error(String TAG, String msg) {
        if (ENABLED)
            Log.i(TAG, msg);
    }

    public static void verbose(String TAG, String msg) {
        if (ENABLED)
            Log.i(TAG, msg);
    }

}
