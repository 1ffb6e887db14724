package com.cmcc.util;

import android.content.Context;
import android.net.Uri;

import cn.tallenix.xbook.util.PropertiesUtil;

/** The pay SDK's session: the base URL (the caller's path on SERVER_HOST of config.properties), login type, account. */
public class AppUtil {
	/**
	 * Static, so there is one session per process. The context arguments are not used.
	 */
	private static String urlHost, accountName;
	private static int loginType;

	public static void init(Context context, String host) {
		urlHost = host;
	}

	public static int getLoginType(Context context) {
		return loginType;
	}

	public static void setLoginType(Context context, int type) {
		loginType = type;
	}

	public static void setAccountName(Context context, String name) {
		accountName = name;
	}

	public static String getBaseUrl(Context context) {
		String path = urlHost == null ? null : Uri.parse(urlHost).getPath();
		return PropertiesUtil.getPropertiesURL(context, "config.properties", "SERVER_HOST") + (path == null ? "" : path);
	}
}
