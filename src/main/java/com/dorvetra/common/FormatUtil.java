/*
 * Text helpers: milliseconds to clock strings, per-character filtering of search input, and epoch
 * milliseconds to a year-month-day date in the default locale and time zone.
 */
package com.dorvetra.common;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {
	/**
	 * 格式化时长
	 */
	public static String formatDuration(long duration, boolean hour,
			boolean minute, boolean second) {
		// A field wraps only when the next larger field is enabled, and hours are never padded, so
		// 3725000 ms gives 1:02:05 with all three fields and 62:05 without hours.
		String _hour = null;
		String _minute = null;
		String _second = null;
		long _time = 0L;
		if (second) {
			_time = duration / 1000L;
			if (minute) {
				_time %= 60;
			}
			if (_time < 10) {
				_second = "0" + _time;
			} else {
				_second = String.valueOf(_time);
			}
		}
		if (minute) {
			_time = duration / 60000L;
			if (hour) {
				_time = _time % 60;
			}
			if (_time < 10) {
				_minute = "0" + _time;
			} else {
				_minute = String.valueOf(_time);
			}
		}
		if (hour) {
			_time = duration / 3600000L;
			_hour = String.valueOf(_time);
		}

		StringBuilder result = new StringBuilder();
		if (_hour != null) {
			result.append(_hour).append(minute ? ":" : "");
		}
		if (_minute != null) {
			result.append(_minute).append(second ? ":" : "");
		}
		if (second) {
			result.append(_second);
		}

		return result.toString();
	}

	public static String formatSearch(String str) {
		// Matched against one character at a time, so it acts as a whitelist of space, ASCII
		// letters and digits, comma, underscore and U+4E00 to U+9FA5; "a-b c" becomes "ab c".
		String regEx = "^[ a-zA-Z\\u4e00-\\u9fa5,_0-9]{0,15}+$";
		StringBuilder sb = new StringBuilder();
		Pattern pt = Pattern.compile(regEx);
		int i, strlen;
		strlen = str.length();
		for (i = 0; i < strlen; i++) {
			String key = "" + str.charAt(i);
			Matcher mt = pt.matcher(key);
			if (mt.matches()) {
				sb.append(key);
			}
		}
		return sb.toString();

	}

	public static String formatDate(long time) {		 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		return df.format(time);
	}
}
