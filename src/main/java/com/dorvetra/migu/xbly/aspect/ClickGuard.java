package com.dorvetra.migu.xbly.aspect;

/**
 * State of the click throttle woven into onClick: the time of the last accepted click and a lock
 * flag.
 */
public class ClickGuard {
    /**
     * One eager instance; the static accessors take it as an argument. The fields are plain, with
     * no synchronization.
     */
    private static final ClickGuard instance = new ClickGuard();
    private long lastClickTime;
    private boolean locked;

    public static ClickGuard getInstance() {
        return instance;
    }

    public static long getLastClickTime(ClickGuard guard) {
        return guard.lastClickTime;
    }

    public static void setLastClickTime(ClickGuard guard, long time) {
        guard.lastClickTime = time;
    }

    public static boolean isLocked(ClickGuard guard) {
        return guard.locked;
    }

    public static void setLocked(ClickGuard guard, boolean locked) {
        guard.locked = locked;
    }
}
