package com.zendarel.uem.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zendarel.uem.data.SessionTracker;
import com.zendarel.uem.receiver.ScreenReceiver;

/** Follows the screen: screen broadcasts reach only a receiver registered at run time. */
public class ScreenStateHandler {
    private static ScreenStateHandler instance;
    private ScreenReceiver receiver;
    private boolean screenOn;

    public static synchronized ScreenStateHandler getInstance() {
        if (instance == null) instance = new ScreenStateHandler();
        return instance;
    }

    public synchronized void register(Context context) {
        // Only the first call registers; later calls return.
        if (receiver != null) return;
        receiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The application context keeps the receiver registered beyond any one activity.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * Only logs; the receiver is registered in register.
     */
    public void startMonitor(Context context) {
        AppLog.debug("ScreenStateHandler", "monitoring screen");
    }

    public synchronized void onScreenOn(Context context) {
        screenOn = true;
        // Repeated screen-on events keep the first session start.
        SessionTracker.startSession();
    }

    public synchronized void onScreenOff(Context context) {
        screenOn = false;
    }
}
