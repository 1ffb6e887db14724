package com.dorvetra.park.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorvetra.common.Constant;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.ui.XbLabelView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiguMineFragmentTest {
    @Test
    public void theMinePageOffersSignInAndOpensTheStudyResults() throws Exception {
        ParkServer.start();
        MineActivity home = Robolectric.buildActivity(MineActivity.class).setup().get();
        home.setCurrentMenuIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        XbLabelView signIn = (XbLabelView) home.findViewById(2);
        assertEquals("登录/注册", signIn.text);
        assertTrue(((View) signIn.getParent().getParent()).getHeight() > 0);
        home.findViewById(5).performClick();
        assertEquals(MutilIntelActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMinePageLoadsTheHeadPicturesAndCustomerServiceOpensItsPage() throws Exception {
        ParkServer.start();
        File head = new File(Constant.PATH_USER_ICON + "p.jpg");
        head.delete();
        MineActivity home = Robolectric.buildActivity(MineActivity.class).setup().get();
        home.setCurrentMenuIndex(2);
        ParkServer.waitFor(() -> head.length() > 0);
        assertTrue(head.length() > 0);
        home.findViewById(13).performClick();
        String url = shadowOf(home).getNextStartedActivity().getStringExtra("url");
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("客服中心"));
        }
    }
}
