package com.dorvetra.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvetra.migu.R;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootADActivityTest {
    /**
     * The ad's link info. A tap on the image passes it on unchanged as DoMoreLink.
     */
    private static final String INFO = "t=48,i=b1,pic_orid=http://127.0.0.1:18080/cover.png";

    private static BootADActivity launch() {
        ParkServer.start();
        Intent intent = new Intent().putExtra("bootADInfo", INFO);
        return Robolectric.buildActivity(BootADActivity.class, intent).setup().get();
    }

    @Test
    public void skipOpensTheHomeAndTheAdOpensItsLink() {
        BootADActivity ad = launch();
        // The button goes to the home screen with no link to follow.
        ad.findViewById(R.id.boot_ad_button).performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("DoMoreLink"));

        // A new screen for the second tap, so the only started intent read is the image's.
        ad = launch();
        ad.findViewById(R.id.boot_ad_image).performClick();
        next = shadowOf(ad).getNextStartedActivity();
        assertEquals(INFO, next.getStringExtra("DoMoreLink"));
    }
}
