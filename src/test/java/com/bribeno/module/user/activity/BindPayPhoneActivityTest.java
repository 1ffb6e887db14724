package com.bribeno.module.user.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class BindPayPhoneActivityTest {
    @Test
    public void payPhoneIsBoundWithTheCodeAndUnboundAgain() throws Exception {
        V2User.asU1();
        // With no pay number, the page opens in binding mode.
        AppServices.userInfo.setPayMsisdn("");
        BindPayPhoneActivity page = Robolectric.buildActivity(BindPayPhoneActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_phone_edit)).setText("13700000007");
        page.findViewById(R.id.login_verification_text).performClick();
        // bindToken is set when the code request's reply arrives; submitting before that would
        // send no token.
        await(() -> !page.bindToken.isEmpty());
        ((EditText) page.findViewById(R.id.login_verification_edit)).setText(StubStore.get().smsCode("13700000007"));
        page.findViewById(R.id.login_button).performClick();
        await(() -> page.isFinishing());
        assertEquals("13700000007", StubStore.get().users.get("u1").extra.get("payMsisdn"));
        assertEquals("13700000007", AppServices.userInfo.getPayMsisdn());

        // A new page sees the bound number, shows it masked, and its button now unbinds.
        BindPayPhoneActivity unbind = Robolectric.buildActivity(BindPayPhoneActivity.class).setup().get();
        assertEquals("137****0007", ((EditText) unbind.findViewById(R.id.login_phone_edit)).getText().toString());
        unbind.findViewById(R.id.login_button).performClick();
        await(() -> unbind.isFinishing());
        assertFalse(StubStore.get().users.get("u1").extra.containsKey("payMsisdn"));
        assertEquals("", AppServices.userInfo.getPayMsisdn());
    }
}
