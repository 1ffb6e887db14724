/*
 * Holds app-wide static state: screen size and density taken from an activity window, two bitmap
 * decode option sets derived from them, and a pay-mode flag mirrored in shared preferences. The
 * single instance is created lazily by getInstance. Its constructor reads the flag, keeps the
 * application context and creates the cache and media directories, removing old cache files where
 * a cache directory already exists. Screen fields and decode options keep their defaults until
 * initScreenMetrics or refreshScreenMetrics runs with a window, so getDensityDpi returns 0 before
 * that.
 */
package com.dorvetra.migu.xbly.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import java.io.File;
import java.util.TimeZone;

public class AppEnvironment {

	private static AppEnvironment instance = null;

	private static int screenWidth; // 屏幕宽度px
	private static int screenHeight; // 屏幕高度px
	private static int screenDensity; // 屏幕像素密度dpi密度值
	private static boolean separatelyPay = true;	//是否按单篇支付

	private static Context appContext = null;

	public final static int DESIGN_WIDTH_IPHONE = 750;
	public final static int DESIGN_HEIGHT_IPHONE = 1334;
	public final static int DESIGN_WIDTH_FHD = 1080;
	public final static int DESIGN_HEIGHT_FHD = 1920;
	public static Options decodeOptions;
	public static Options scaledDecodeOptions;

	private static final Object instanceLock = new Object();

	/**
	 * The second null check inside the lock stops a thread that waited on the lock from building a
	 * second instance.
	 */
	public static AppEnvironment getInstance() {
		if (instance == null)
			synchronized (instanceLock) {
				if (instance == null)
					synchronized (instanceLock) {
						instance = new AppEnvironment();
					}
			}
		return instance;
	}

	/**
	 * Raw offset of the default zone, read once when the class loads; it leaves out
	 * daylight-saving time, and later zone changes are not seen.
	 */
	private static final int timeZoneOffset = TimeZone.getDefault().getRawOffset();

	private AppEnvironment() {
		separatelyPay = SharedPrefsUtils.getBoolean(XbApplication.getMainContext(), "separatelyPay", true);	//是否按单篇支付
		instance = this;
		appContext = XbApplication.getMainContext(); // 得到Application的Context
		init();
		createDirectories();
	}
	
	public void createDirectories(){
		File file = new File(AppConfig.iconDir);
		if ( !file.exists() ) file.mkdirs();
		file = new File(AppConfig.userCameraDir);
		if ( !file.exists() ) file.mkdirs();
		file = new File(AppConfig.tempDir);
		if ( !file.exists() ) file.mkdirs();
		file = new File(AppConfig.cacheDir);
		if ( !file.exists() ) file.mkdirs();
		else deleteExpiredFiles();
		file = new File(AppConfig.userCacheDir);
		if ( !file.exists() ) file.mkdirs();
		else deleteExpiredFiles();
		file = new File(AppConfig.thumbDir);
		if ( !file.exists() ) file.mkdirs();
	}

	public void init() {
	}

	public static long getDayStartTime() {
		long result = System.currentTimeMillis();
		// Subtracts the local time of day, taken after shifting by the zone offset; at UTC+8 local
		// midnight falls 8 hours before UTC midnight.
		return result - (result + timeZoneOffset) % (24 * 60 * 60 * 1000);
	}

	// 删除缓存目录中超过10天的文件
	private static void deleteExpiredFiles() {
		long now = System.currentTimeMillis();
		File cacheDir = new File(AppConfig.cacheDir);
		if (cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			if (null != files) {
				// Files older than 240 hours are deleted; a failed delete is ignored, and a
				// subdirectory is only removed if it is empty.
				for (File f : files)
					if (now - f.lastModified() > (long) 240 * 60 * 60 * 1000)
						f.delete();
			}
		}
	}

	//设备显示密度
	public static int getDensityDpi() {
		return screenDensity;
	}

	/**
	 * 初始化屏幕相关信息
	 * 
	 * @param window
	 * @param orientation
	 */
	public void initScreenMetrics(Window window, int orientation) {
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// Rows below the bottom of the visible frame; subtracting them below makes screenHeight
		// the usable height.
		int statusBarTop = dm.heightPixels - rect.bottom;
		// Width and height are swapped in landscape so both fields hold the portrait measures.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		} else {
			screenWidth = dm.widthPixels; // 屏幕宽度
			screenHeight = dm.heightPixels; // 屏幕高度
		}
		screenHeight -= statusBarTop;
		screenDensity = dm.densityDpi;
		decodeOptions = new Options();
		decodeOptions.inDensity = screenDensity;
		decodeOptions.inTargetDensity = screenDensity;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inScaled = true;
		scaledDecodeOptions = new Options();
		// The source density is divided by screenWidth/480, so bitmaps are enlarged in step with
		// screen width; at 1080 px and 480 dpi, inDensity is round(480 / 2.25) = 213, and images
		// scale by about 2.25.
		scaledDecodeOptions.inDensity = Math.round(screenDensity / ((float) screenWidth / 480));
		scaledDecodeOptions.inTargetDensity = screenDensity;
		scaledDecodeOptions.inPurgeable = true;
		scaledDecodeOptions.inInputShareable = true;
		scaledDecodeOptions.inScaled = true;
	}

	/**
	 * Hides the soft keyboard only when the input method is active and the activity has a focused
	 * view, whose window token the call needs.
	 */
	public static void hideKeyboard(Activity a) {
		InputMethodManager keyboard = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyboard.isActive()) {
			View v = a.getCurrentFocus();
			if (null != v)
				keyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * A null activity is ignored; otherwise the measures come from its window and its current
	 * orientation.
	 */
	public static void refreshScreenMetrics(Activity a) {
		if (null != a) {
			AppEnvironment.getInstance().initScreenMetrics(a.getWindow(), a.getResources().getConfiguration().orientation);
		}
	}
	
	public boolean isSeparatelyPay(){
		return separatelyPay;
	}

	/**
	 * Persists the flag under the same key the constructor reads, so the choice survives restarts.
	 */
	public void setSeparatelyPay(boolean separatelyPay) {
		this.separatelyPay = separatelyPay;
			SharedPrefsUtils.putBoolean(XbApplication.getMainContext(), "separatelyPay", separatelyPay);
	}
}
