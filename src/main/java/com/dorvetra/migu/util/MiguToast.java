package com.dorvetra.migu.util;

import android.content.Context;

/**
 * 咪咕界面的提示
 */
public class MiguToast {

	public static void showToast(Context context, String message) {
		// Hands off to the xbly ToastUtil, not the one in this package.
		com.dorvetra.migu.xbly.utils.ToastUtil.showToast(context, message);
	}
}
