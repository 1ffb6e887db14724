/*
 * Image-loader listener that keeps the play screen's cover image filled: it shows the default
 * cover while loading and when loading fails or is cancelled, and shows the bitmap only when one
 * actually arrives.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvetra.migu.R;

class ContentImageListener implements ImageLoadingListener {

    final MiguTingPlayAct activity;


    ContentImageListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.contentImg.setImageResource(R.drawable.erge_normal);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.contentImg.setImageResource(R.drawable.erge_normal);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load can still deliver no bitmap, and that case falls back to the default
        // cover as well.
        if (loadedImage == null) {
            activity.contentImg.setImageResource(R.drawable.erge_normal);
        } else {
            activity.contentImg.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.contentImg.setImageResource(R.drawable.erge_normal);
    }
}
