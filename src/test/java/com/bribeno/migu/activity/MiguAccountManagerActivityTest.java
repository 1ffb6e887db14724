package com.bribeno.migu.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.bribeno.module.parentclass.activity.ParentClassDetailActivityTest;
import com.bribeno.pay.V2Pay;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class MiguAccountManagerActivityTest {
    @Test
    public void showsTheMaskedNumberAndLogsTheSessionOut() throws Exception {
        String token = V2Pay.asU1();
        // The page reads the session id, so the login asU1 created is the one that gets logged
        // out.
        LoginSession.sessionId = token;
        MiguAccountManagerActivity page = Robolectric.buildActivity(MiguAccountManagerActivity.class).setup().get();
        // The number keeps its first three and last four digits: 13800000001 becomes 138****0001.
        assertEquals("手机号 :   138****0001", ((TextView) page.findViewById(R.id.phone_text)).getText().toString());

        ParentClassDetailActivityTest.clicksEnabled(); // an earlier test's tap may have left the one-tap guard shut
        page.findViewById(R.id.log_out_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is asynchronous; the page finishes only after it completes, so check state after
        // that.
        await(page::isFinishing);
        // The server must have dropped the token, not just the app.
        assertNull(StubStore.get().userByToken(token));
        assertFalse(LoginSession.loggedIn);
        assertFalse(AppServices.userInfo.isLogin());
    }
}
