package com.cmcc.util;

import java.text.DecimalFormat;

/** Coin amounts with thousands separators. */
public class AmountUtil {
	public static String format(Long amount) {
		// For example, 1234567 gives "1,234,567". The separator follows the default locale.
		return amount == null ? "0" : new DecimalFormat("#,##0").format(amount);
	}
}
