package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    @Test
    public void signingInGoesToTheMiguScreenAndGivesNoResultYet() throws Exception {
        ParkServer.start();
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.cmcc.migusso.sdk.ui.LoginActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
