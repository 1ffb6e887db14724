package com.dorvetra.migu.testing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * Robolectric's decoder throws on a stream that holds no image (an image cache file still being
 * written by the app's download thread); a device's returns null, which the app's image cache
 * answers by dropping the file (robolectric.properties).
 */
@Implements(BitmapFactory.class)
public class ShadowDeviceBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        try {
            return ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
