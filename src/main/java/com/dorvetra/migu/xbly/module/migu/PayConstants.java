/*
 * Holds the pay module's shared constants: code types, error codes numbered from a base of 1000,
 * app credentials, channel and pay endpoint. Everything is final except sdkInitialized, a
 * process-wide flag.
 */
package com.dorvetra.migu.xbly.module.migu;

public class PayConstants {
    public static final boolean DEBUG = false;
    public static final int CODE_TYPE_SINGLE = 1;
    public static final int CODE_TYPE_TRIPLE = 3;
    public static final int CODE_ERROR_BASE = 1000;
    public static final int CODE_ERROR_1001 = 1001;
    public static final int CODE_ERROR_1002 = 1002;
    public static final int CODE_ERROR_1003 = 1003;
    public static final int CODE_ERROR_1004 = 1004;
    public static final int CODE_ERROR_1005 = 1005;
    public static final int CODE_ERROR_1006 = 1006;
    public static final String APP_ID = "";
    public static final String APP_KEY = "";
    public static final String CHANNEL_ID = "2";
    public static final String PAY_URL = "https://pay.migu.cn/migupay";
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_TOKEN= "";
    /**
     * Static and writable, so one value is shared by every caller in the process.
     */
    public static boolean sdkInitialized = false;

}
