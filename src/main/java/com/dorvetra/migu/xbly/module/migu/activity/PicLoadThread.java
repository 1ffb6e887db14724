/*
 * Downloads the image at picUrl on its own thread and posts the decoded Bitmap as
 * MSG_ORDER_SUCCESS, which the handler shows on the main thread. A bad URL or I/O failure posts
 * nothing.
 */
package com.dorvetra.migu.xbly.module.migu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class PicLoadThread extends Thread {
    final SunPayActivity activity;
    final String picUrl;

    PicLoadThread(SunPayActivity act, String url) {
        activity = act;
        picUrl = url;
    }

    @Override
    public void run() {
        try {
            InputStream input = new URL(picUrl).openStream();
            // decodeStream returns null for data it cannot decode, and that null is still posted.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            activity.handler.obtainMessage(SunPayActivity.PayHandler.MSG_ORDER_SUCCESS, bitmap).sendToTarget();
            input.close();
        } catch (MalformedURLException ex) {
        } catch (IOException e) {
        }
    }
}
