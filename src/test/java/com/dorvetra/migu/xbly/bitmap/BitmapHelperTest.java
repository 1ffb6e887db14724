package com.dorvetra.migu.xbly.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {

    /** A 100 px square shown 100 px wide with 10 px corners keeps the picture 5 px in from its corner. */
    @Test
    public void roundedCornersTakeTheRequestedRadius() {
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap rounded = BitmapHelper.toRoundedBitmap(square, 10f, 100, false);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(5, 5));
        assertEquals(Color.RED, rounded.getPixel(50, 2));
    }
}
