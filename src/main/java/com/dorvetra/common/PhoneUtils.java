package com.dorvetra.common;

import com.dorvetra.migu.BuildInfo;

/** Phone number check and the app's version, id and storage root for the V2 screens. */
public class PhoneUtils {
	public static boolean isPhoneNumber(String number) {
		// Null is refused here before it reaches XbUtils.isMobileNO.
		return number != null && XbUtils.isMobileNO(number);
	}

	/**
	 * These three are the same as isPhoneNumber and always agree with it.
	 */
	public static boolean isMobile(String number) { return isPhoneNumber(number); }
	public static boolean isMobileNumber(String number) { return isPhoneNumber(number); }
	public static boolean isValidPhone(String number) { return isPhoneNumber(number); }

	public static String getVersionName() {
		return BuildInfo.VERSION_NAME;
	}

	public static String getApplicationId() {
		return BuildInfo.APPLICATION_ID;
	}

	public static String getStoragePath() {
		return XbUtils.getRootDirectory();
	}
}
