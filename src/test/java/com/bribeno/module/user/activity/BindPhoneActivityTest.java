package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.bribeno.module.user.bean.ThirdInfoBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    @Test
    public void accountWithoutPhoneBindsANewPhoneButNotATakenOne() throws Exception {
        V2User.asU1();
        // The phone is cleared on both the server and the app so the page offers binding.
        StubStore.get().users.get("u1").phone = "";
        AppServices.userInfo.setMdn("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.EXTRA_FROM_ACCOUNT_MANAGER, true);
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        ((EditText) page.findViewById(R.id.login_phone_edit)).setText("13800000002");
        page.findViewById(R.id.login_verification_text).performClick();
        // The refusal arrives asynchronously as a toast, so wait for it.
        await(() -> "该手机号已绑定其他账号(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已绑定其他账号(1)", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.login_phone_edit)).setText("13700000008");
        page.findViewById(R.id.login_verification_text).performClick();
        // The code exists only after the server has handled the request.
        await(() -> StubStore.get().smsCode("13700000008") != null);
        ((EditText) page.findViewById(R.id.login_verification_edit)).setText(StubStore.get().smsCode("13700000008"));
        ((EditText) page.findViewById(R.id.login_pwd_edit)).setText("abc123");
        page.findViewById(R.id.login_button).performClick();
        await(() -> page.isFinishing());

        assertEquals("13700000008", AppServices.userInfo.getMdn());
        assertEquals("u1", StubStore.get().userByPhone("13700000008").id);
        // The password entered while binding becomes the account password, so login by the new
        // phone works.
        assertNotNull(StubStore.get().login("13700000008", "abc123"));
    }

    @Test
    public void thirdPartyUserBindsToTheAccountOfPhoneAndPassword() throws Exception {
        V2User.signedOut();
        // A WeChat identity that has no account yet; r1 goes along as its random id.
        ThirdInfoBean info = new ThirdInfoBean("weixin");
        info.setUid("wx-uid-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.EXTRA_THIRD_INFO, info).putExtra(BindPhoneActivity.EXTRA_RANDOM_ID, "r1");
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        page.findViewById(R.id.bind_account).performClick();
        // Choosing an existing account opens BindAccountActivity, built here from the queued
        // intent.
        Intent next = shadowOf(page).getNextStartedActivity();
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, next).setup().get();

        ((EditText) bind.findViewById(R.id.login_phone_edit)).setText("13800000001");
        ((EditText) bind.findViewById(R.id.login_pwd_edit)).setText("123456");
        bind.findViewById(R.id.login_button).performClick();
        // Success closes both the account page and the binding page under it.
        await(() -> bind.isFinishing() && page.isFinishing());

        // The WeChat uid is stored on u1 under "third.weixin".
        assertEquals("wx-uid-7", StubStore.get().users.get("u1").extra.get("third.weixin"));
        assertTrue(AppServices.userInfo.isLogin());
        assertTrue(AppServices.userInfo.isWXUser());
    }
}
