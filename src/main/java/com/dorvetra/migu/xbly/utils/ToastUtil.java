/*
 * Shows toasts from any thread by posting ToastRunnable to a main-looper handler; currentToast
 * holds the last toast shown, so a new toast or cancelToast can cancel it first.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static Toast currentToast = null;


    /**
     * 公共接口 显示Toast 参数1：Context 参数2：Message
     */
    public static void showToast(Context context, String message) {
        // A null context, and a null or empty message, are ignored.
        if (context != null && message != null && !message.equals("")) {
            HANDLER.post(new ToastRunnable(context, message));
        }
    }

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }


}
