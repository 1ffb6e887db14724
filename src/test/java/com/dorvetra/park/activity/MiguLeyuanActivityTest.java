package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.HomeView;
import com.dorvetra.ui.WindmillView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiguLeyuanActivityTest {
    @Test
    public void theChildModeWindmillOpensThePictureBooks() throws Exception {
        ParkServer.start();
        MiguLeyuanActivity act = Robolectric.buildActivity(MiguLeyuanActivity.class).setup().get();
        HomeView home = ParkServer.find(act.getWindow().getDecorView(), HomeView.class);
        // the wheel stands on its stand, on the screen (it ran far below it on a 24-px stand placeholder)
        WindmillView wheel = ParkServer.find(home, WindmillView.class);
        // The wheel must lie fully inside the home view, from top to bottom.
        assertTrue(wheel.getTop() >= 0 && wheel.getBottom() <= home.getHeight());
        // Passes FUNCTION_WM_HUIBEN less 10, as onWindmillClicked takes it here.
        home.onWindmillClicked(HomeView.FUNCTION_WM_HUIBEN - 10);
        assertEquals(HuibenMainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
