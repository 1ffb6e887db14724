package com.dorvetra.migu.util;

import android.content.Context;

/**
 * 提示工具
 */
public class ToastUtil {

	/**
	 * show and showToast behave the same; both go through MiguToast.
	 */
	public static void show(Context context, String message) {
		MiguToast.showToast(context, message);
	}

	public static void showToast(Context context, String message) {
		MiguToast.showToast(context, message);
	}
}
