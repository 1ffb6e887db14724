package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

/**
 * Each test starts signed out on a fresh register screen, so any signed-in state asserted later
 * can only come from this screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    static final String PHONE = "13900000003";
    RegisterActivity page;

    @Before
    public void setUp() {
        V2User.signedOut();
        page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(String phone, String code, String password) {
        ((EditText) page.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) page.findViewById(R.id.login_verification_edit)).setText(code);
        ((EditText) page.findViewById(R.id.login_pwd_edit)).setText(password);
    }

    @Test
    public void registerWithTheSmsCodeCreatesAndSignsInTheUser() throws Exception {
        fill(PHONE, "", "");
        page.findViewById(R.id.login_verification_text).performClick();
        // The code request runs asynchronously, so the store has a code for the phone only once
        // the request has reached it. Only then is the countdown expected to be running.
        await(() -> StubStore.get().smsCode(PHONE) != null);
        assertTrue(page.codeCounting);
        fill(PHONE, StubStore.get().smsCode(PHONE), "abc123");
        page.findViewById(R.id.login_button).performClick();
        await(() -> page.isFinishing());

        assertTrue(AppServices.userInfo.isLogin());
        assertEquals(PHONE, AppServices.userInfo.getMdn());
        // Logging in against the store with the same phone and password shows the account was
        // created with that password, not just signed in inside the app.
        assertNotNull(StubStore.get().login(PHONE, "abc123"));
    }

    @Test
    public void knownPhoneAndWrongCodeAreRefused() throws Exception {
        fill("13800000001", "", "");
        page.findViewById(R.id.login_verification_text).performClick();
        // A phone the store already knows is refused before any code is sent, so the countdown
        // must not start.
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(page.codeCounting);

        String code = StubStore.get().issueSmsCode(PHONE);
        // Of the two fixed values, the one that differs from the issued code is typed, so the code
        // is wrong whatever the store issued.
        fill(PHONE, code.equals("111111") ? "222222" : "111111", "abc123");
        page.findViewById(R.id.login_button).performClick();
        await(() -> "验证码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误(1)", ShadowToast.getTextOfLatestToast());
        // A wrong code must create no user and sign nobody in.
        assertNull(StubStore.get().userByPhone(PHONE));
        assertFalse(AppServices.userInfo.isLogin());
    }
}
