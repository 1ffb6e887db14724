package com.dorvetra.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date of an update time, and play times and durations as FormatUtil writes them.
 */
public class DateUtils {

	public static String formatTime(long time) {
		// Makes a new formatter on every call, because a SimpleDateFormat must not be shared
		// between threads. It uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * Same as formatDuration; both pass the arguments to FormatUtil unchanged.
	 */
	public static String formatTime(long duration, boolean hour, boolean minute, boolean second) {
		return FormatUtil.formatDuration(duration, hour, minute, second);
	}

	public static String formatDuration(long duration, boolean hour, boolean minute, boolean second) {
		return FormatUtil.formatDuration(duration, hour, minute, second);
	}
}
