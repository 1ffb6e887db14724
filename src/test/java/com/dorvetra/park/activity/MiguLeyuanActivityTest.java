package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorvetra.huiben.activity.HuibenMainActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.HomeView;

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
        home.onWindmillClicked(HomeView.FUNCTION_WM_HUIBEN - 10);
        assertEquals(HuibenMainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
