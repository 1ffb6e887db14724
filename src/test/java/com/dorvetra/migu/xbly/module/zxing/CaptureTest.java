package com.dorvetra.migu.xbly.module.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvetra.migu.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    static Bitmap qr(String text) throws Exception {
        // Encoded at 200×200, so each matrix cell maps to one bitmap pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return b;
    }

    @Test
    public void scannedCodeIsReturnedToTheCaller() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        CaptureFragment scanner = (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);

        // An all-white frame holds no code for the decoder to find.
        Bitmap empty = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.WHITE);
        scanner.onPreviewFrame(empty);
        assertFalse("a frame without a code keeps scanning", activity.isFinishing());

        scanner.onPreviewFrame(qr("xbmg://newest"));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // result_type 1 with the decoded text in result_string is what the caller receives on
        // success.
        assertEquals(1, shadow.getResultIntent().getIntExtra("result_type", 0));
        assertEquals("xbmg://newest", shadow.getResultIntent().getStringExtra("result_string"));
    }

    @Test
    public void backClosesTheScannerWithoutResult() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes without setting a result, so no result intent is kept.
        assertEquals(null, shadowOf(activity).getResultIntent());
    }
}
