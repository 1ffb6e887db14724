package com.dorvetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dorvetra.common.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The V2 screens' view helpers: the status bar set-up (several names for the one step), item
 * card backgrounds, bold titles, prices in fen shown as yuan, click counts.
 */
public class ViewUtils {
	public static void setup(Activity activity) {
		Utils.setStatusBar(activity);
	}

	public static void setupWindow(Activity activity) { setup(activity); }
	public static void adaptStatusBar(Activity activity) { setup(activity); }
	public static void initStatusBar(Activity activity) { setup(activity); }

	public static void setupRoot(Activity activity, ViewGroup root) {
		Utils.setStatusBar(activity, root);
	}

	public static void initRootView(Activity activity, ViewGroup root) { setupRoot(activity, root); }
	public static void setupLayout(Activity activity, ViewGroup root) { setupRoot(activity, root); }
	public static void adaptLayout(Activity activity, ViewGroup root) { setupRoot(activity, root); }

	public static int getStatusBarHeight(Context context) {
		return Utils.getStatusBarHeight(context);
	}

	public static String randomString(int length) {
		return Utils.getRandomString(length);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return Utils.hasApplication(context, packageName);
	}

	/** 1990 fen gives "19.9", 2000 gives "20". */
	public static String formatPrice(int fen) {
		String yuan = String.valueOf(fen / 100);
		int rest = fen % 100;
		if (rest == 0)
			return yuan;
		String cents = rest % 10 == 0 ? String.valueOf(rest / 10) : (rest < 10 ? "0" + rest : String.valueOf(rest));
		return yuan + "." + cents;
	}

	/** Counts from ten thousand on are shown in 万 with one decimal. */
	public static String formatCount(long count) {
		if (count < 10000)
			return String.valueOf(count);
		return String.format("%.1f万", count / 10000f);
	}

	public static String formatClickNum(long count) { return formatCount(count); }

	public static String daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The white rounded card behind a list item. */
	public static GradientDrawable createBackground(Context context, float scale) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0xFFFFFFFF);
		drawable.setCornerRadius(20 * scale);
		return drawable;
	}

	public static Drawable createItemBackground(Context context, float scale) { return createBackground(context, scale); }

	public static void applyTextStyle(TextView view) {
		view.getPaint().setFakeBoldText(true);
	}

	public static void applyTitleStyle(TextView view) { applyTextStyle(view); }
	public static void styleTitle(TextView view) { applyTextStyle(view); }
	public static void adaptTextSize(TextView view) { applyTextStyle(view); }
	public static void setupTextView(TextView view) { applyTextStyle(view); }

	/** Writes the cookies saved under "cookie" into the system web view's store for url, a page of the app's own server (SERVER_HOST). */
	public static void syncCookies(Context context, String url) {
		if (url == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constant.SERVER_URL_PREFIX).getHost()))
			return;
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		SharedPreferences preferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
		Set<String> cookies = preferences.getStringSet("cookie", new HashSet<String>());
		for (String cookie : cookies)
			cookieManager.setCookie(url, cookie);
		cookieManager.flush();
	}
}
