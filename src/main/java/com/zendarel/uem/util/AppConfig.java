package com.zendarel.uem.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zendarel.uem.bean.AppRecord;

import java.util.List;

/** The agent's settings and caches, kept in its own preferences file. */
public class AppConfig {
    private static AppConfig instance;
    private static SharedPreferences prefs;

    /**
     * Calls init first, so the static accessors work after any getInstance.
     */
    public static synchronized AppConfig getInstance(Context context) {
        init(context);
        if (instance == null) instance = new AppConfig();
        return instance;
    }

    /**
     * The first context wins and later calls keep the same file. Every static accessor needs this
     * to have run first, or prefs is null.
     */
    public static synchronized void init(Context context) {
        // SessionTracker also writes its screen-off time to "uem_config".
        if (prefs == null) prefs = context.getApplicationContext().getSharedPreferences("uem_config", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A missing key reads as "".
        return prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void setAppKey(String appKey) {
        put("appKey", appKey);
    }

    public static void setChannel(String channel) {
        put("channel", channel);
    }

    public static String getAppName() {
        return get("appName");
    }

    public static void setAppName(String appName) {
        put("appName", appName);
    }

    public static String getReportData() {
        return get("reportData");
    }

    public static void setReportData(String reportData) {
        put("reportData", reportData);
    }

    public static void setUserId(String userId) {
        put("userId", userId);
    }

    public static void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public static void setSessionId(String sessionId) {
        put("sessionId", sessionId);
    }

    public static void setSessionKey(String sessionKey) {
        put("sessionKey", sessionKey);
    }

    public static void setState(int state) {
        // Stored as an int, unlike the other settings, which are strings.
        prefs.edit().putInt("state", state).apply();
    }

    /** The installed packages last seen, as JSON. */
    public static String getStoredPackages() {
        return get("packages");
    }

    /**
     * Written with Gson as a list, the form AppDatabase.parseRecords reads.
     */
    public static void setStoredPackages(List<AppRecord> records) {
        put("packages", new Gson().toJson(records));
    }

    /** Network changes as "time-type" entries joined by "|". */
    public static String getNetworkCache() {
        return get("network");
    }

    public static void setNetworkCache(String cache) {
        put("network", cache);
    }
}
