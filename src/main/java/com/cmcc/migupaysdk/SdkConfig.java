package com.cmcc.migupaysdk;

/** The pay SDK's current server and last error. */
public class SdkConfig {
	/**
	 * These are plain static fields with no locking, so any thread may overwrite them.
	 */
	public static String baseUrl;
	public static String errorCode;
	public static String errorMessage;
}
