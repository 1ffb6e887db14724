package com.bribeno.migu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Loads the picture code off the main thread and hands the bitmap to the pay screen. */
class PayUrlThread extends Thread {
    private final SunPayActivity activity;
    private final String url;

    PayUrlThread(SunPayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // try-with-resources closes the stream on every path, failures included.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Data BitmapFactory cannot decode sends no message at all.
            if (bitmap != null) {
                activity.handler.obtainMessage(SunPayActivity.SunPayHandler.MSG_PIC, bitmap).sendToTarget();
            }
        } catch (Exception e) {
            // Any failure here, a malformed url included, is reported as a network error.
            activity.handler.obtainMessage(SunPayActivity.SunPayHandler.MSG_NETWORK_ERROR, "").sendToTarget();
        }
    }
}
