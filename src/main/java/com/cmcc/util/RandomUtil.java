package com.cmcc.util;

import java.security.SecureRandom;

/** Random digit strings (request nonces). */
public class RandomUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String random(int length) {
		StringBuilder b = new StringBuilder();
		// Each character is a digit 0–9, so leading zeros occur. A length of 0 or less gives "".
		for (int i = 0; i < length; i++) b.append(RANDOM.nextInt(10));
		return b.toString();
	}
}
