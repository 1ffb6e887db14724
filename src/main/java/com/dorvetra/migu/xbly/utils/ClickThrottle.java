/*
 * Returns true when called within 500 ms of the previous call; each call resets the shared
 * timestamp, and the first call returns false.
 */
package com.dorvetra.migu.xbly.utils;

public class ClickThrottle {
    private static final int THROTTLE_MS = 500;
    private static long lastClickTime = 0;

    public synchronized static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastClickTime <= THROTTLE_MS;
        lastClickTime = currentTime;
        return isFastClick;
    }
}
