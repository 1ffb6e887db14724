package com.dorvetra.migu.xbly.utils;

import android.content.Context;

public class ToastUtils {
    /**
     * showToast and show make the same call into ToastUtil.
     */
    public static void showToast(Context context, String message) {
        ToastUtil.showToast(context, message);
    }

    public static void show(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
