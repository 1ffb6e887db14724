package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {
    /**
     * Presses the positive button of the most recent dialog, as the user confirming.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutEndsTheSessionOnServerAndApp() throws Exception {
        String token = V2User.asU1();
        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The bound phone is shown masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", ((TextView) page.findViewById(R.id.bind_phone_edit)).getText().toString());

        page.findViewById(R.id.account_button).performClick();
        confirm();
        await(() -> page.isFinishing());
        // The server no longer knows the token, so logout reached it and not only the app.
        assertNull(StubStore.get().userByToken(token));
        assertFalse(AppServices.userInfo.isLogin());
    }

    @Test
    public void thirdPartyBindingIsCancelledAndUnbindingReachesTheServer() throws Exception {
        V2User.asU1();
        // QQ is bound on the server before the page is built, so the page starts with it shown as
        // bound.
        StubStore.get().users.get("u1").extra.put("third.qq", "qq-uid-1");
        AppServices.userInfo.dealSuberType("1010000000000000");
        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        // The sign-in SDK reports a cancel here, so WeChat must stay unbound.
        page.findViewById(R.id.wx_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.wx_button).isSelected());
        assertEquals("绑定", ((TextView) page.findViewById(R.id.wx_button)).getText().toString());

        assertTrue(page.findViewById(R.id.qq_button).isSelected());
        assertEquals("解绑", ((TextView) page.findViewById(R.id.qq_button)).getText().toString());
        page.findViewById(R.id.qq_button).performClick();
        confirm();
        // Unbinding waits on the server reply, so poll until the button changes.
        await(() -> !page.findViewById(R.id.qq_button).isSelected());
        assertFalse(page.findViewById(R.id.qq_button).isSelected());
        assertEquals("绑定", ((TextView) page.findViewById(R.id.qq_button)).getText().toString());
        assertFalse(StubStore.get().users.get("u1").extra.containsKey("third.qq"));
    }
}
