package com.dorvetra.migu.xbly.module.user;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = "13800000002";
    UserActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.signedOut();
        activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.et_phone_numb)).setText(PHONE);
    }

    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        activity.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeLoginSignsInTheUser() throws Exception {
        activity.findViewById(R.id.tv_sms_code).performClick();
        await(() -> StubStore.get().smsCode(PHONE) != null);
        submit(StubStore.get().smsCode(PHONE));
        await(() -> UserManager.getInstance().isLoggedIn());

        assertEquals(PHONE, UserManager.getInstance().getUserLiveData().getValue().getMdn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrMalformedCodeDoesNotSignIn() throws Exception {
        submit("123");
        assertEquals("请输入4-6位验证码", ShadowToast.getTextOfLatestToast());

        String code = StubStore.get().issueSmsCode(PHONE);
        submit(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginAnswersNotInstalled() {
        activity.findViewById(R.id.login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
