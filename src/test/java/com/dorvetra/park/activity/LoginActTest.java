package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    @Test
    public void theMiguScreenSignsInWithTheRightPasswordAndSigningOutEndsTheSession() throws Exception {
        ParkServer.start();
        // Signs out first, so the test starts from no session whatever ran before it.
        ParkServer.signOut();
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        LoginActivity sso = Robolectric.buildActivity(LoginActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((TextView) sso.findViewById(0x7F090022)).setText("13800000001");
        ((TextView) sso.findViewById(0x7F090023)).setText("111111");
        sso.findViewById(0x7F090026).performClick();
        // The wrong password never signs in, so this wait runs the full 5 s before the check.
        ParkServer.waitFor(() -> Manager.accountInfo.isLogin());
        assertFalse(Manager.accountInfo.isLogin());
        ((TextView) sso.findViewById(0x7F090023)).setText("123456");
        sso.findViewById(0x7F090026).performClick();
        ParkServer.waitFor(act::isFinishing);
        // A correct sign-in closes LoginAct with RESULT_OK and fills accountInfo from the server's
        // user.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(Manager.accountInfo.isLogin());
        assertEquals("小星星", Manager.accountInfo.userName);
        assertEquals(1, Manager.accountInfo.getSuberId());
        // The session id must map to this phone on the server, and no longer map to anyone after
        // sign-out.
        String sid = Manager.getIdentify().getSid();
        assertEquals("13800000001", StubStore.get().userByToken(sid).phone);

        ParkServer.signOut();
        assertFalse(Manager.accountInfo.isLogin());
        assertNull(StubStore.get().userByToken(sid));
    }
}
