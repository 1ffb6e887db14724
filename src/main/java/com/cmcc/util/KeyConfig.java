package com.cmcc.util;

/**
 * The pay SDK's keys. They are not in the sources (kept away from readers), so none is given:
 * signing, encrypting and verifying with them fail.
 */
public class KeyConfig {
	/**
	 * Every getter returns null, so CryptoUtil and SignXmlUtil.sign throw TokenException and
	 * verify answers false.
	 */
	public static String getSignKey() {
		return null;
	}

	public static String getKey() {
		return null;
	}

	public static String getEncryptKey() {
		return null;
	}
}
