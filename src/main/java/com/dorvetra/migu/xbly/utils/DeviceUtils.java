/*
 * Static helpers that report device facts, mostly falling back to an empty string, 1 or a negative
 * number instead of throwing. Total RAM comes from ActivityManager on Jelly Bean and later. Older
 * systems go through readMemInfoField and parseLeadingInt to read the MemTotal line of
 * /proc/meminfo, and isHighMemoryDevice builds on that total.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class DeviceUtils {

	/**
	 * Negative totals from getTotalMemory mean the size is unknown.
	 */
	private static final int INVALID_VALUE = -1;
	
	public static int getCpuCoreCount() {
		// Stays 1 when listing fails, since a null array throws on .length and is caught.
		int cores = 1;
		try {
			cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cores;
	}

	public static boolean isSupportedDevice() {
		// Returns false for every device.
		return false;
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return (tm != null) ? tm.getSubscriberId() : "";
	}

	public static String getDeviceName() {
		String deviceName = "";
		StringBuilder builder = new StringBuilder();
		builder.append(Build.MANUFACTURER).append('_').append(Build.MODEL);
		if(builder.length() > 0) {
			deviceName = builder.toString();
		}
		return deviceName;
	}

	public static String getLocale(Context context) {
		String locale = "";
		if(context == null) {
			return locale;
		}
		Configuration config = context.getResources().getConfiguration();
		Locale loc = config.locale;
		StringBuilder builder = new StringBuilder();
		// E.g. "zh" and "CN" give "zh_CN"; a locale without a country ends in a bare underscore.
		builder.append(loc.getLanguage()).append('_').append(loc.getCountry());
		if(builder.length() > 0) {
			locale = builder.toString();
		}
		return locale;
	}

	public static String getAndroidVersion() {
		String androidVersion = "";
		StringBuilder builder = new StringBuilder();
		builder.append("android_").append(Build.VERSION.RELEASE);
		if(builder.length() > 0) {
			androidVersion = builder.toString();
		}
		return androidVersion;
	}

	public static String getNetworkExtraInfo(Context context) {
		String networkInfo = "";
		if(context == null) {
			return networkInfo;
		}
		try {
			ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network the null NetworkInfo throws, and the swallowed exception
			// leaves the empty string.
			networkInfo = connManager.getActiveNetworkInfo().getExtraInfo();
		} catch(Exception e) {
		}
		// getExtraInfo may return null too, so the result is always non-null.
		if(networkInfo == null) {
			networkInfo = "";
		}
		return networkInfo;
	}

	public static long getTotalMemory(Context context) {
		long total = INVALID_VALUE;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			am.getMemoryInfo(mi);
			if (mi != null) {
				total = mi.totalMem;
			}
		} else {
			FileInputStream is;
			try {
				is = new FileInputStream("/proc/meminfo");
				try {
					// the MemTotal value is reported in kB
					total = readMemInfoField("MemTotal", is);
					// Converts kB to bytes to match totalMem, e.g. 3900000 becomes 3993600000.
					total *= 1024L;
				} finally {
					is.close();
				}
			} catch(IOException e) {
			}
		}
		return total;
	}

	public static boolean isHighMemoryDevice() {
		LogUtil.info("DeviceUtils", "totalmemory=" + getTotalMemory(com.dorvetra.migu.xbly.home.XbApplication.getInstance()));
		// Needs Lollipop or later plus at least 3.5e9 bytes, so 3993600000 passes; memory is read
		// twice, once for the log and once for the test.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (getTotalMemory(com.dorvetra.migu.xbly.home.XbApplication.getInstance()) >= 3.5e9);
	}

	// Finds the line starting with fieldName and parses the first number after it
	private static int readMemInfoField(String fieldName, FileInputStream is) {
		// Only the first read of at most 1024 bytes is searched; a field beyond it gives
		// INVALID_VALUE.
		byte[] buffer = new byte[1024];
		try {
			int len = is.read(buffer);
			for (int i = 0; i < len; ++i) {
				// Matching starts only at index 0 or right after a newline, so the name must begin
				// a line.
				if (buffer[i] != '\n' && i != 0) {
					continue;
				}
				if (buffer[i] == '\n') {
					++i;
				}
				for (int fieldLen = fieldName.length(), j = i; j < len; ++j) {
					int k = j - i;
					if (buffer[j] != fieldName.charAt(k)) {
						break;
					}
					if (k == (fieldLen - 1)) {
						// j is at the name's last character, so for "MemTotal:   3900000 kB" the
						// colon and spaces are skipped and 3900000 is parsed.
						return parseLeadingInt(buffer, j);
					}
				}
			}
		} catch (java.io.IOException | java.lang.NumberFormatException e) {
		}
		// Also reached when the number overflows int and parseInt throws.
		return INVALID_VALUE;
	}

	private static int parseLeadingInt(byte[] buffer, int offset) {
		// Non-digits are skipped up to the first digit run; a line with no digits gives
		// INVALID_VALUE.
		while (offset < buffer.length && buffer[offset] != '\n') {
			if (buffer[offset] < '0' || buffer[offset] > '9') {
				++offset;
				continue;
			}
			int end = offset + 1;
			while (end < buffer.length && buffer[end] >= '0' && buffer[end] <= '9') {
				++end;
			}
			return Integer.parseInt(new String(buffer, 0, offset, end - offset));
		}
		return INVALID_VALUE;
	}

}
