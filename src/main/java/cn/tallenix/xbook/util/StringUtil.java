package cn.tallenix.xbook.util;

import cn.lib.core.util.NumberParser;

/**
 * Number parsing with defaults and the time and count texts the lists show.
 */
public class StringUtil {

	public static int toInt(String s, int def) {
		return NumberParser.parseInt(s, def);
	}

	public static long toLong(String s, long def) {
		return NumberParser.parseLong(s, def);
	}

	/**
	 * "刚刚" within a minute, then minutes, hours and days ago, else the date.
	 */
	public static String getTopicTime(long time) {
		// Seconds elapsed; a time in the future gives a negative diff and so 刚刚.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60)
			return "刚刚";
		if (diff < 3600)
			return diff / 60 + "分钟前";
		if (diff < 86400)
			return diff / 3600 + "小时前";
		// Up to thirty days; older times show the date.
		if (diff < 86400 * 30)
			return diff / 86400 + "天前";
		return toDateString(time);
	}

	/**
	 * Counts from ten thousand on are shown in 万 with one decimal.
	 */
	public static String getViewNumString(int num) {
		return NumberParser.formatCount(num);
	}

	public static boolean isEmojiCharacter(char c) {
		// True for surrogate halves 0xD800-0xDFFF, so both chars of an emoji pair match.
		return !(c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
				|| (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD));
	}

	public static String toDateString(long time) {
		return NumberParser.format(time);
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String MD5(String s) {
		return NumberParser.digest(s);
	}
}
