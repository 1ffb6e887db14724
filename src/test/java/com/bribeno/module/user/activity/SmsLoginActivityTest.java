package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {
    @Test
    public void smsCodeSignsInTheUserOfThePhone() throws Exception {
        V2User.signedOut();
        // The phone reaches the screen only through this literal extra key, so no phone field is
        // filled in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsLoginActivity.class)
                .putExtra("ForgetPwdActivity.INTENT_PHONE", "13800000002");
        SmsLoginActivity page = Robolectric.buildActivity(SmsLoginActivity.class, intent).setup().get();
        page.findViewById(R.id.login_verification_text).performClick();
        await(() -> StubStore.get().smsCode("13800000002") != null);
        ((EditText) page.findViewById(R.id.login_verification_edit)).setText(StubStore.get().smsCode("13800000002"));
        page.findViewById(R.id.login_button).performClick();
        await(() -> page.isFinishing());

        assertTrue(AppServices.userInfo.isLogin());
        // The nickname is the one the store already holds for this phone, which shows the existing
        // account was signed in.
        assertEquals("月亮船", AppServices.userInfo.getNickName());
    }
}
