package com.zendarel.uem.data;

import android.content.Context;

import com.zendarel.uem.util.AppLog;

/** The current use session: it starts when the screen comes on and ends when it goes off. */
public class SessionTracker {
    /**
     * Zero means no session is open.
     */
    private static long sessionStart;

    public static synchronized void startSession() {
        // A repeated screen-on keeps the first start time.
        if (sessionStart == 0) sessionStart = System.currentTimeMillis();
    }

    public static synchronized void endSession() {
        // Logs only when a session is open, then always clears it.
        if (sessionStart != 0) AppLog.log("SessionTracker", "session " + (System.currentTimeMillis() - sessionStart) + " ms");
        sessionStart = 0;
    }

    public static void recordScreenOff(Context context, String time) {
        context.getApplicationContext().getSharedPreferences("uem_config", Context.MODE_PRIVATE).edit().putString("screenOff", time).apply();
    }
}
