package com.dorvetra.common;

import android.content.Context;

import java.io.File;

import cn.tallenix.xbook.util.PropertiesUtil;

import com.dorvetra.migu.xbly.home.XbApplication;

/**
 * V2 URLs and storage paths. The host is SERVER_HOST from assets/config.properties.
 */
public class AppConfig {
	/**
	 * Read when the class loads, so XbApplication's context must exist before AppConfig is first
	 * used.
	 */
	private static final Context CONTEXT = XbApplication.getContext();
	/**
	 * HOST ends in "/", so the paths below are appended with no leading slash.
	 */
	private static final String HOST = PropertiesUtil.getPropertiesURL(CONTEXT, "config.properties", "SERVER_HOST") + "/";

	/**
	 * Reading Constant here loads Constant, which reads the same properties file itself.
	 */
	public static final String PID = Constant.PID;
	public static final int DEFAULT_PRICE = 0;
	public static int freeMode = 0;

	/**
	 * Each pair of upper and lower case names holds the same string.
	 */
	public static final String baseUrl = HOST + "h5/";
	public static final String H5_BASE_URL = baseUrl;
	public static final String WEB_BASE_URL = HOST + "web/";
	public static final String webBaseUrl = WEB_BASE_URL;
	public static final String API_URL = HOST + "api/service.do";
	public static final String CHECK_IN_URL = HOST + "api/checkIn.do";
	public static final String UPGRADE_REPORT_URL = HOST + "api/upgradeReport.do";

	public static final String CACHE_DIR = Constant.CACHE_PATH;
	public static final String CACHE_FILE_PATH = CACHE_DIR + "files/";
	public static final String cacheFilePath = CACHE_FILE_PATH;
	public static final String IMAGE_CACHE_PATH = CACHE_DIR + "images/";
	public static final String IMAGE_DIR = Constant.IMG_TEMP_PATH;
	public static final String HEAD_IMAGE_DIR = Constant.PATH_USER_ICON;
	public static final String webCachePath = CACHE_DIR + "web/";
	public static final String dorveTraDir = Constant.BOOK_SHELF_PATH;

	/**
	 * The results of mkdirs are not checked; directories that already exist are left as they are.
	 */
	public static void initDirs() {
		for (String dir : new String[] { CACHE_DIR, CACHE_FILE_PATH, IMAGE_CACHE_PATH, IMAGE_DIR,
				HEAD_IMAGE_DIR, webCachePath, dorveTraDir }) {
			new File(dir).mkdirs();
		}
	}

	/**
	 * The same as initDirs.
	 */
	public static void initPaths() {
		initDirs();
	}
}
