package com.dorvetra.migu.xbly.config;

import android.content.Context;

import com.dorvetra.migu.xbly.home.XbApplication;

import cn.tallenix.xbook.util.PropertiesUtil;

/**
 * Server addresses (from SERVER_HOST in assets/config.properties) and the app's storage folders.
 */
public class AppConfig {
    /**
     * Read when the class loads, so the application's main context must already be set by then.
     */
    private static final Context context = XbApplication.getMainContext();

    /**
     * A SERVER_HOST of H gives apiHost "H/" and h5Host "H/h5/".
     */
    public static final String apiHost = PropertiesUtil.getPropertiesURL(context, "config.properties", "SERVER_HOST") + "/";
    public static final String h5Host = apiHost + "h5/";
    public static final String BASE_URL = h5Host;
    public static final String webBaseUrl = h5Host;
    public static final String logHost = apiHost;
    public static final String pid = String.valueOf(PropertiesUtil.getPID(context));

    /**
     * Under internal storage. E.g. cacheDir is files/xbly/cache/. The folders are not created
     * here.
     */
    private static final String rootDir = context.getFilesDir().getAbsolutePath() + "/xbly/";
    public static final String cacheDir = rootDir + "cache/";
    public static final String userCacheDir = rootDir + "usercache/";
    public static final String thumbDir = rootDir + "thumb/";
    public static final String iconDir = rootDir + "icon/";
    public static final String tempDir = rootDir + "temp/";
    public static final String cameraDir = rootDir + "camera/";
    public static final String userCameraDir = cameraDir;
    public static final String webCacheDir = rootDir + "web/";
    public static final String DOWNLOAD_DIR = rootDir + "download/";
}
