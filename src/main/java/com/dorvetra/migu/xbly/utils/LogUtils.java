package com.dorvetra.migu.xbly.utils;

/**
 * Short and long names forward to the same LogUtil call: d and debug, i and info.
 */
public class LogUtils {
    public static void d(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(tag, msg);
    }
}
