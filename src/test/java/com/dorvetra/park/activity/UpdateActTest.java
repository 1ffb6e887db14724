package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvetra.ui.XbLabelView;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class UpdateActTest {
    @Test
    public void theCheckFindsThisBuildIsTheNewest() throws Exception {
        ParkServer.start();
        UpdateAct act = Robolectric.buildActivity(UpdateAct.class).setup().get();
        XbLabelView action = (XbLabelView) act.findViewById(1);
        // Polls up to 250 times, 20 ms apart (about 5 s), while the label still shows the checking
        // text. Idling the main looper lets the reply's callback run.
        for (int i = 0; i < 250 && "正在检查更新...".equals(action.text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("已经是最新版本", action.text);
        // The result label must lie inside the window's height, not be pushed off-screen.
        assertTrue(action.getTop() >= 0 && action.getBottom() <= act.getWindow().getDecorView().getHeight());
    }
}
