package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity page;

    @Before
    public void setUp() {
        V2User.signedOut();
        page = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String password) {
        ((EditText) page.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) page.findViewById(R.id.login_pwd_edit)).setText(password);
        page.findViewById(R.id.login_button).performClick();
        // Runs posted work; a network reply still needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginSignsInAndClosesTheScreen() throws Exception {
        login("13800000001", "123456");
        await(() -> page.isFinishing());
        assertTrue(AppServices.userInfo.isLogin());
        assertEquals("13800000001", AppServices.userInfo.getMdn());
        assertEquals("小星星", AppServices.userInfo.getNickName());
        // The app's session id maps to u1 on the server.
        assertEquals("u1", StubStore.get().userByToken(com.bribeno.module.user.session.LoginSession.sessionId).id);
    }

    @Test
    public void badInputWrongPasswordAndUnknownPhoneDoNotSignIn() throws Exception {
        // A 7-digit number and a 3-character password are refused locally, before any request.
        login("1380000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "123");
        assertEquals("请输入正确的密码（6-16位字母或数字)", ShadowToast.getTextOfLatestToast());

        login("13800000001", "654321");
        // Server-side refusals arrive asynchronously, so wait for their toasts.
        await(() -> "账号或密码错误(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误(1)", ShadowToast.getTextOfLatestToast());
        login("13900000009", "123456");
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(AppServices.userInfo.isLogin());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thirdPartyLoginIsCancelledBySignInSdk() {
        // The sign-in SDK reports a cancel here, so nothing is signed in.
        page.findViewById(R.id.thirdlogin_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(AppServices.userInfo.isLogin());
    }
}
