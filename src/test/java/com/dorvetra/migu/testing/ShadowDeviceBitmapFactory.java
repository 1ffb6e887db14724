package com.dorvetra.migu.testing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.InputStream;

/**
 * Robolectric's decoder throws on a stream that holds no image (an image cache file still being
 * written by the app's download thread); a device's returns null, which the app's image cache
 * answers by dropping the file (robolectric.properties). Under native graphics (the start command)
 * Robolectric's native decoder stays, which already answers so.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ShadowDeviceBitmapFactory.Picker.class)
public class ShadowDeviceBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        try {
            return ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowDeviceBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
