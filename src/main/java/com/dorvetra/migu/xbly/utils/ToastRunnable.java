/*
 * Main-thread task that cancels ToastUtil's current toast, then shows a short toast built from the
 * application context and stores it as the new current one.
 */
package com.dorvetra.migu.xbly.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.cancelToast();
        ToastUtil.currentToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        ToastUtil.currentToast.show();
    }
}
