package com.dorvetra.park.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dorvetra.mine.MineActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.ui.XbLabelView;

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
}
