package com.dorvetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Status bar, random ids, app checks and the "show at most every n days" rule of the popups.
 */
public class Utils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/** Lays the screen under a translucent status bar. */
	public static void setStatusBar(Activity activity) {
		// The flag exists only from KitKat; older systems keep their opaque status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/** As setStatusBar(activity), and moves the content below the status bar. */
	public static void setStatusBar(Activity activity, View content) {
		setStatusBar(activity);
		// Adds to the padding already there, so calling this twice on one view pads it twice.
		content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + getStatusBarHeight(activity),
				content.getPaddingRight(), content.getPaddingBottom());
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform has no such dimension, and then no padding is added.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static String getRandomString(int length) {
		// Only lower-case letters and digits, 36 symbols; length 0 gives an empty string.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}

	/**
	 * True when the last showing stored under prefName/key lies frequency days or more back (or
	 * there was none); then now is stored as the last showing.
	 */
	public static boolean canShow(Context context, int frequency, String prefName, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		long last = sp.getLong(key, 0);
		long now = System.currentTimeMillis();
		// frequency is in days: 3 means 259,200,000 ms must have passed. 24L makes the product
		// long, so large frequencies cannot overflow int. A stored 0 counts as never shown, and
		// frequency 0 or less always shows.
		if (last != 0 && now - last < frequency * 24L * 3600 * 1000)
			return false;
		// Stored only when showing is allowed, so a refused check does not push the next showing
		// back.
		sp.edit().putLong(key, now).apply();
		return true;
	}

	public static boolean hasApplication(Context context, String packageName) {
		try {
			// Flags 0 ask only whether the package exists.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String stampToDate(String stamp) {
		// stamp is milliseconds since the epoch as text, printed in the device's time zone; text
		// that is not a number throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(stamp)));
	}
}
