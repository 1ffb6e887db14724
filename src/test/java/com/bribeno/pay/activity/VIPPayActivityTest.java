package com.bribeno.pay.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.migu.activity.SunPayActivity;
import com.bribeno.pay.V2Pay;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class VIPPayActivityTest {
    @Test
    public void phoneBillVipPurchaseEndsUnpaidUntilTheOperatorBills() throws Exception {
        V2Pay.asU1();
        VIPPayActivity vip = Robolectric.buildActivity(VIPPayActivity.class).setup().get();
        // The scroll panel becomes visible only once the VIP offers have loaded.
        await(() -> vip.findViewById(R.id.vip_buy_layout_scroll).getVisibility() == View.VISIBLE);
        // The stored offers load as two entries.
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.pay_recyclerView)).getAdapter().getItemCount());
        assertEquals("128", ((TextView) vip.findViewById(R.id.pay_button_vprice)).getText().toString());

        // The phone-bill option hands over to SunPayActivity, and the intent it started is
        // replayed to build that screen.
        vip.findViewById(R.id.iv_migu_vip_buy).performClick();
        await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(SunPayActivity.class.getName(), next.getComponent().getClassName());
        SunPayActivity sun = Robolectric.buildActivity(SunPayActivity.class, next).setup().get();
        // The pay panel has no ids, so the button is found by its text.
        View pay = V2Pay.withText(sun.getWindow().getDecorView(), "立即支付");
        pay.performClick();
        // Before the operator bills, paying reports unpaid, and neither the store nor the app
        // changes.
        await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(sun.isFinishing());
        assertFalse(StubStore.get().users.get("u1").vip);
        assertEquals(0, AppServices.userInfo.getVipFlag());

        StubStore.get().users.get("u1").vip = true; // the operator billed the month
        // The same button is pressed again. Once the store shows VIP, both the pay screen and the
        // VIP screen close and the app flag turns 1.
        pay.performClick();
        await(vip::isFinishing);
        assertTrue(sun.isFinishing());
        assertEquals(1, AppServices.userInfo.getVipFlag());
    }
}
