package com.bribeno.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.dorvetra.common.AppConfig;
import com.dorvetra.migu.R;
import com.dorvetra.mine.HomeActivity;

import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {
    @Test
    public void launchAdOpensItsLinkFromHome() throws Exception {
        DownloadBinding.serve();
        // An 8×8 PNG in the image cache gives the launch ad something to show.
        File image = new File(AppConfig.IMAGE_CACHE_PATH, "launch.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit, not apply, so the values are written before the activity starts; the expiry one
        // minute ahead keeps the ad valid.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("launchImage", image.getPath()).putString("launchLink", "xbmg://newest")
                .putLong("expreationTime", System.currentTimeMillis() + 60000).commit();

        ADActivity ad = Robolectric.buildActivity(ADActivity.class, new Intent().putExtra("hasad", true)).setup().get();
        ImageView adImage = ad.findViewById(R.id.ad_image);
        assertNotNull(adImage.getDrawable());
        assertFalse(ad.isFinishing());
        // Runs queued main-thread tasks before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the ad opens home with its link as the extra and finishes the ad screen.
        adImage.performClick();

        Intent home = shadowOf(ad).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("xbmg://newest", home.getStringExtra(HomeActivity.EXTRA_INFO_KEY));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void expiredAdGoesStraightHome() {
        DownloadBinding.serve();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("expreationTime", System.currentTimeMillis() - 1).commit();
        ADActivity ad = Robolectric.buildActivity(ADActivity.class, new Intent().putExtra("hasad", true)).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
