/*
 * Holds shared constants for the login screens: event codes for three social logins, result key
 * strings, source ids, logo and icon names, per-product colors and Chinese user messages. Every
 * value is a compile-time constant, so callers inline it.
 */
package com.cmcc.migusso.sdk.ui;

public final class MiguUIConstants {
	
	/**
	 * The three event codes are distinct, so a switch on them can tell the channels apart.
	 */
	public static final int EVENT_QQ = 1;
	public static final int EVENT_WEIBO = 2;
	public static final int EVENT_WECHAT = 3;

	/**
	 * A writer and a reader of a result must use the same key string.
	 */
	public static final String KEY_LOGIN_ACCOUNT = "loginAccount";
	public static final String KEY_RESULT = "result";
	public static final String KEY_ERROR_CODE = "errorCode";
	public static final String KEY_ERROR_STRING = "errorString";

	// 咪咕文化sourceId
	/** DEMO的sourceId */
	public static final String SOURCEID_MIGU_DEMO = "100000";
	/**
	 * Source ids are strings, so the leading zeros of the pre-registration ids below are kept.
	 */
	public static final String SOURCEID_MIGU_MUSIC = "220006";
	public static final String SOURCEID_MIGU_READ = "204001";
	public static final String SOURCEID_MIGU_VIDEO = "203005";
	public static final String SOURCEID_MIGU_ANIME = "205004";
	public static final String SOURCEID_MIGU_GAME = "206004";
	
	// 预注册sourceId
	public static final String PRE_SOURCEID_MIGU_MUSIC = "012100";
	public static final String PRE_SOURCEID_MIGU_READ = "012200";
	public static final String PRE_SOURCEID_MIGU_VIDEO = "012300";
	public static final String PRE_SOURCEID_MIGU_ANIME = "012400";
	public static final String PRE_SOURCEID_MIGU_GAME = "012500";
	
	// logo
	public static final String LOGO_MIGU_MUSIC = "logo_music";
	public static final String LOGO_MIGU_READ = "logo_read";
	public static final String LOGO_MIGU_VIDEO = "logo_video";
	public static final String LOGO_MIGU_ANIME = "logo_anime";
	public static final String LOGO_MIGU_GAME = "logo_game";
	
	// color
	public static final int COLOR_MIGU_MUSIC = 0xFFF8235A;
	public static final int COLOR_MIGU_READ = 0xFF10BEC2;
	public static final int COLOR_MIGU_VIDEO = 0xFFEE9617;
	public static final int COLOR_MIGU_ANIME = 0xFF770266;
	public static final int COLOR_MIGU_GAME = 0xFF6CB730;

	// icon
	public static final String ICON_WECHAT = "icon_wechat";
	public static final String ICON_QQ = "icon_qq";
	public static final String ICON_WEIBO = "icon_weibo";

	public static final String ICON_BACK = "icon_back";

	/**
	 * The hint and the last error share the 6 to 16 length rule, so keep both in step.
	 */
	public static final String HINT_ENTER_PWD = "输入密码: 6至16位的数字、字母或字符";
	public static final String ERR_INPUT_USERNAME = "请输入正确的手机号码";
	public static final String ERR_INPUT_USER_OR_PWD = "用户名或密码错误";
	public static final String ERR_HINT_ENTER_PWD = "密码格式有误，请输入6至16位的数字、字母或字符";

}
