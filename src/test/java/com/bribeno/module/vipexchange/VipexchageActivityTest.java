package com.bribeno.module.vipexchange;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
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
public class VipexchageActivityTest {
    /**
     * Opens the exchange screen with the code passed in as the extra, the way a scan hands it
     * over.
     */
    private static VipexchageActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipexchageActivity.class)
                .putExtra(VipexchageActivity.VIP_CODE_KEY, code);
        return Robolectric.buildActivity(VipexchageActivity.class, intent).setup().get();
    }

    @Test
    public void scannedCodeShowsItsDaysAndMakesTheUserVip() throws Exception {
        V2User.asU1();
        VipexchageActivity page = open("888800000030");
        // The main data panel becomes visible only after the code lookup has answered.
        await(() -> page.findViewById(R.id.vip_activity_main_data).getVisibility() == View.VISIBLE);
        // The store answers 30 days for this code.
        assertEquals("会员卡兑换时长：30天", ((TextView) page.findViewById(R.id.tc_deadline)).getText().toString());

        page.findViewById(R.id.bt_exchange).performClick();
        await(() -> page.isFinishing());
        assertTrue(StubStore.get().users.get("u1").vip);
        // Both the store's user record and the app's cached user info must show VIP after the
        // exchange.
        assertEquals(1, AppServices.userInfo.getVipFlag());
    }

    @Test
    public void usedOrUnknownCodeIsRefused() throws Exception {
        V2User.asU1();
        // The used mark is on u2, not on the signed-in u1, so u1 is still refused.
        StubStore.get().users.get("u2").extra.put("usedCode.888800000365", "1");
        VipexchageActivity page = open("888800000365");
        page.findViewById(R.id.bt_exchange).performClick();
        await(() -> "该兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());

        // Built without the code extra, the screen takes a typed code instead.
        VipexchageActivity typed = Robolectric.buildActivity(VipexchageActivity.class).setup().get();
        ((TextView) typed.findViewById(R.id.tv_code)).setText("123");
        typed.findViewById(R.id.bt_exchange).performClick();
        await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // Neither refusal may make u1 a VIP.
        assertEquals(false, StubStore.get().users.get("u1").vip);
    }
}
