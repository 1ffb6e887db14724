package com.dorvetra.park.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorvetra.common.Constant;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.ui.XbLabelView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiguMineFragmentTest {
    @Test
    public void theMinePageOffersSignInAndOpensTheStudyResults() throws Exception {
        ParkServer.start();
        // Signed out, the mine page shows its sign-in entry.
        ParkServer.signOut();
        MineActivity home = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Index 2 is the tab that holds the mine page. Idling lets its fragment attach and lay
        // out.
        home.setCurrentMenuIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        XbLabelView signIn = (XbLabelView) home.findViewById(2);
        assertEquals("登录/注册", signIn.text);
        // The entry's grandparent must have a laid-out height, or the label is not actually
        // visible.
        assertTrue(((View) signIn.getParent().getParent()).getHeight() > 0);
        home.findViewById(5).performClick();
        assertEquals(MutilIntelActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMinePageLoadsTheHeadPicturesAndCustomerServiceOpensTheAccountsPage() throws Exception {
        ParkServer.start();
        ParkServer.signIn("13800000001", "123456");
        File head = new File(Constant.PATH_USER_ICON + "p.jpg");
        // Remove any earlier head picture, so the wait proves this run downloaded it. Deleting a
        // missing file just returns false.
        head.delete();
        MineActivity home = Robolectric.buildActivity(MineActivity.class).setup().get();
        home.setCurrentMenuIndex(2);
        // The picture is written after the page loads, so the test waits until the file is
        // non-empty.
        ParkServer.waitFor(() -> head.length() > 0);
        assertTrue(head.length() > 0);
        home.findViewById(13).performClick();
        // 客服 opens its page for the signed-in account: its id and mdn in the address the page loads
        WebAct page = Robolectric.buildActivity(WebAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = ParkServer.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(Constant.CS_URL + "?userId=u1&mdn=13800000001", shadowOf(web).getLastLoadedUrl());
    }
}
