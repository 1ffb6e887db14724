package com.bribeno.module.zxing;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The test runs with a plain Application instead of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureActivityTest {
    @Test
    public void scannedCodeGoesBackToTheCaller() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);
        // The QR image is encoded here and handed over as a preview frame, so decoding runs
        // without a camera.
        BitMatrix m = new QRCodeWriter().encode("https://h.example/b.storyland.example/VIP123", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Set matrix bits become black pixels and unset bits white. Matrix and bitmap are both 200
        // by 200, so every pixel is written.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        fragment.onPreviewFrame(frame);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The caller gets result_type 1 and the decoded text unchanged.
        assertEquals(1, shadow.getResultIntent().getIntExtra("result_type", 0));
        assertEquals("https://h.example/b.storyland.example/VIP123", shadow.getResultIntent().getStringExtra("result_string"));
        assertTrue(activity.isFinishing());

        CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Back finishes the screen without any scan result.
        other.findViewById(R.id.tv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
