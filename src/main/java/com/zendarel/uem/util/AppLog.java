package com.zendarel.uem.util;

import android.util.Log;

/** The agent's log. */
public class AppLog {
    public static void debug(String tag, String msg) {
        // Debug level; log below writes at info level.
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
