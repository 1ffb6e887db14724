package com.bribeno.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.sdk.MiguTracker;
import com.bribeno.pay.V2Pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SunPayActivityTest {
    private static SunPayActivity open(int style) {
        PayBean bean = new PayBean();
        bean.setName("开通会员");
        bean.setPrice(1500);
        bean.setResType(288);
        bean.setTel("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SunPayActivity.class)
                .putExtra(SunPayActivity.INTENT_PAY_BEAN_KEY, bean)
                .putExtra(SunPayActivity.INTENT_PAY_STYLE_KEY, style);
        return Robolectric.buildActivity(SunPayActivity.class, intent).setup().get();
    }

    private static void tap(SunPayActivity page, String text) {
        V2Pay.withText(page.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsStyleWantsTheCodeItSendsAndMaintenanceClosesThePage() throws Exception {
        V2Pay.asU1();
        MiguTracker.onPayClick();
        SunPayActivity sms = open(SunPayActivity.STYLE_SMS);
        tap(sms, "立即支付");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(sms, "获取验证码");
        assertEquals("验证码短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());

        SunPayActivity closed = open(SunPayActivity.STYLE_MAINTENANCE);
        tap(closed, "立即支付");
        assertEquals("服务器维护中，暂不支持该支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void cancellingAPageOpenedWithoutAPayBeanClosesIt() throws Exception {
        V2Pay.asU1();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SunPayActivity.class)
                .putExtra(SunPayActivity.INTENT_PAY_STYLE_KEY, SunPayActivity.STYLE_SMS);
        SunPayActivity page = Robolectric.buildActivity(SunPayActivity.class, intent).setup().get();
        page.handler.obtainMessage(SunPayActivity.SunPayHandler.MSG_USER_CANCEL).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
