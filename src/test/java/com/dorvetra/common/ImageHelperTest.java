package com.dorvetra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelperTest {

    @Test
    public void anImageStillOverTheLimitAtTheLowestQualityComesBackAtThatQuality() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                photo.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));

        Bitmap thumb = ImageHelper.compressBitmap(photo, 1024);

        assertNotNull(thumb);
        assertEquals(200, thumb.getWidth());
    }
}
