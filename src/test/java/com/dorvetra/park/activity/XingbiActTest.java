package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.XbLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XingbiActTest {
    @Test
    public void theSignedInUserSeesTheirCoins() throws Exception {
        ParkServer.start();
        // The coin count belongs to the signed-in account, so sign in before opening the screen.
        ParkServer.signIn("13800000001", "123456");

        XingbiAct act = Robolectric.buildActivity(XingbiAct.class).setup().get();
        XbLabelView count = label(act.getWindow().getDecorView(), "我的星币");
        // The balance arrives after the screen opens; until then subText does not hold "120".
        ParkServer.waitFor(() -> "120".equals(count.subText));
        assertEquals("120", count.subText);
        assertEquals("今日可领10星币", label(act.getWindow().getDecorView(), "每日登录").subText);
    }

    /**
     * Depth-first search for the label whose main text equals text. The first match wins, and null
     * is returned if none matches.
     */
    private static XbLabelView label(View v, String text) {
        if (v instanceof XbLabelView && text.equals(((XbLabelView) v).text)) return (XbLabelView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                XbLabelView l = label(((ViewGroup) v).getChildAt(i), text);
                if (l != null) return l;
            }
        }
        return null;
    }
}
