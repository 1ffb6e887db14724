package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.mine.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActTest {
    @Test
    public void pagesThroughTheGuideAndStartsTheHome() {
        DownloadBinding.serve();
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        View start = guide.findViewById(4);
        assertEquals(View.GONE, start.getVisibility());
        for (int i = 1; i < GuideAct.guideImages.length; i++) {
            guide.findViewById(2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertEquals(GuideAct.guideImages.length - 1, guide.imageIndex);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theSecondSlideShowsTheOutgoingPageOnTheOverlay() {
        DownloadBinding.serve();
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        guide.findViewById(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Bitmap second = guide.currentImage;
        guide.findViewById(2).performClick();
        Bitmap overlay = ((BitmapDrawable) guide.overlayImage.getDrawable()).getBitmap();
        assertSame(second, overlay);
        assertFalse(overlay.isRecycled());
    }
}
