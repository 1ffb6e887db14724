package com.dorvetra.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.bribeno.module.user.activity.FeedbackActivity;
import com.bribeno.module.user.activity.LoginActivity;
import com.bribeno.module.user.activity.UpdateActivity;
import com.dorvetra.common.AppConfig;
import com.dorvetra.migu.R;

import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsActivityTest {
    /**
     * Scrolls first and idles the main looper, since findViewHolderForAdapterPosition gives null
     * for a row that is not yet bound.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void settingsRowsClearTheCacheAndOpenTheirScreens() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        // The file sits one folder down in CACHE_DIR, so clearing the cache must remove nested
        // files, not just the top level.
        File cached = new File(AppConfig.CACHE_DIR, "files/page.json");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().visible().get();
        RecyclerView list = settings.findViewById(R.id.list);

        row(list, 2).performClick();
        // The toast comes after background work, so the test waits for it before reading its text.
        V2User.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Each click is checked before the next one, because getNextStartedActivity takes the
        // oldest started intent off the queue.
        row(list, 4).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Row 0 opens the login screen when signed out.
        row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        View version = row(list, 5);
        // The version row shows the app name with its version.
        assertEquals("星宝乐园 v4.1.3", ((TextView) version.findViewById(R.id.name)).getText().toString());
        version.performClick();
        assertEquals(UpdateActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsIsDrawnAtTheScaleOfTheOtherV2Screens() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().visible().get();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        // Title text sizes may differ by at most half a pixel from the feedback screen's.
        assertEquals(((TextView) feedback.findViewById(R.id.main_title_text)).getTextSize(),
                ((TextView) settings.findViewById(R.id.main_title_text)).getTextSize(), 0.5f);
        // the bar holds the back arrow and the title; the detail screens' share and like are not there
        assertEquals(null, settings.findViewById(R.id.main_title_share));
        assertEquals(null, settings.findViewById(R.id.main_title_like));
        // the version row (the sixth) lies on the screen
        RecyclerView list = settings.findViewById(R.id.list);
        // This row is read without scrolling, so it only has a view holder if the list laid it out
        // on screen.
        View version = list.findViewHolderForAdapterPosition(5).itemView;
        // Its bottom must be within the list's height, so all six rows fit on one screen.
        assertTrue(version.getBottom() <= list.getHeight());
    }
}
