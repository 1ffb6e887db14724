package com.dorvetra.migu.xbly.module.pay;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class SunVipTest {
    @Test
    public void vipPayLinkOrdersButWeChatPayLeavesTheUserUnpaid() throws Exception {
        SignedIn.signedOut();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://vippay/page");
        assertEquals(UserActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SignedIn.asU1();
        Thread.sleep(MoreLinkHelper.MIN_CLICK_DELAY_TIME); // the link helper drops a second link within this time
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://vippay/page");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        SunVipActivity vip = Robolectric.buildActivity(SunVipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_pay_phone_bill).getVisibility());

        vip.findViewById(R.id.vip_pay_weixin).performClick();
        final TextView state = (TextView) vip.findViewById(R.id.vip_pay_state);
        await(() -> "等待支付结果".contentEquals(state.getText()));
        assertEquals("等待支付结果", state.getText().toString());
        assertEquals(0, UserManager.getInstance().getUserLiveData().getValue().getVipFlag());
        assertFalse(StubStore.get().users.get("u1").vip);
    }
}
