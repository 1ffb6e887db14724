package com.zendarel.uem.util;

import android.content.Context;

import com.zendarel.uem.upload.UploadManager;

import java.util.Timer;
import java.util.TimerTask;

/** Uploads the stored records every hour while scheduled. */
public class ReportScheduler {
    private static Timer timer;

    public static synchronized void schedule(final Context context) {
        // At most one timer runs, and rescheduling restarts the hour.
        cancel();
        timer = new Timer("uem-report", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UploadManager.upload(context);
            }
        }, 3600000L, 3600000L);
    }

    public static synchronized void cancel() {
        if (timer != null) timer.cancel();
        timer = null;
    }
}
