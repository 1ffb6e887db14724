package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    ForgetPwdActivity page;

    @Before
    public void setUp() {
        V2User.signedOut();
        page = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    }

    /**
     * Sets all three fields; an empty string clears a field.
     */
    private void fill(String phone, String code, String password) {
        ((EditText) page.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) page.findViewById(R.id.login_verification_edit)).setText(code);
        ((EditText) page.findViewById(R.id.login_pwd_edit)).setText(password);
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheSmsCode() throws Exception {
        // Only the phone is needed to request a code.
        fill("13800000001", "", "");
        page.findViewById(R.id.login_verification_text).performClick();
        await(() -> StubStore.get().smsCode("13800000001") != null);
        fill("13800000001", StubStore.get().smsCode("13800000001"), "newpass1");
        page.findViewById(R.id.login_button).performClick();
        await(() -> page.isFinishing());

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(StubStore.get().login("13800000001", "newpass1"));
        // The old password no longer signs in.
        assertNull(StubStore.get().login("13800000001", "123456"));
    }

    @Test
    public void unknownPhoneGetsNoCode() throws Exception {
        // 13900000009 is not registered in the stub.
        fill("13900000009", "", "");
        page.findViewById(R.id.login_verification_text).performClick();
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // After the refusal the send button stays clickable, so the user can try another number.
        assertTrue(page.findViewById(R.id.login_verification_text).isClickable());
        // The server issued no code for the unknown number.
        assertNull(StubStore.get().smsCode("13900000009"));
    }
}
