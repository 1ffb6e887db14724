package com.bribeno.pay.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bribeno.base.activity.WebActivity;
import com.bribeno.pay.V2Pay;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /** The resource web page's JS "buy" opens the pay screen. */
    private static ActivityController<PayActivity> open() {
        Activity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL,
                StubServer.HOST + "/vip.html")).setup().get();
        // vprice 300 shows as "3" on the pay screen.
        new BaseJsFunction(page, (BaseWebView) page.findViewById(R.id.base_web_activity_webview)).buy("{\"orid\":\"b3\",\"title\":\"恐龙王国\",\"vprice\":300,"
                + "\"resType\":1,\"thumb\":\"" + StubStore.get().item("b3").cover() + "\"}", "");
        // buy() only starts the activity. The intent it started is replayed here to build the pay
        // screen.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(page).getNextStartedActivity()).setup();
    }

    @Test
    public void weChatPurchaseOrdersButStaysUnpaidUntilWeChatAnswersPaid() throws Exception {
        V2Pay.asU1();
        // An installed package named com.tencent.mm, with any signature, makes the pay screen
        // offer WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MobilePayUtil.initHasSuc = false; // the phone-bill pay SDK did not start on this device
        ActivityController<PayActivity> controller = open();
        PayActivity pay = controller.get();
        assertEquals("恐龙王国", ((TextView) pay.findViewById(R.id.pay_resource_title)).getText().toString());
        assertEquals("3", ((TextView) pay.findViewById(R.id.pay_resource_price)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_weixin).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_sun_pay).getVisibility());

        int before = StubStore.get().orders("u1").size();
        pay.findViewById(R.id.pay_button).performClick();
        // The order exists on the server before WeChat has answered.
        await(() -> StubStore.get().orders("u1").size() > before);
        // Returning to the screen with no WeChat answer must neither finish it nor unlock b3.
        controller.pause().resume();
        assertFalse(pay.isFinishing());
        assertFalse(StubStore.get().canUse(StubStore.get().users.get("u1"), StubStore.get().item("b3")));

        // A payResult of 0 stands for WeChat answering paid. On resume the screen finishes and
        // puts the value back to 1.
        WXPayEntryActivity.payResult = 0;
        controller.pause().resume();
        assertTrue(pay.isFinishing());
        assertEquals(1, WXPayEntryActivity.payResult);
    }

    @Test
    public void aChinaMobileUserPaysByPhoneBillAndTheOrderStaysUnpaid() throws Exception {
        V2Pay.asU1(); // 13800000001, China Mobile
        PayActivity pay = open().get();
        // Without WeChat installed, the China Mobile user is offered only phone-bill pay.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_sun_pay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_weixin).getVisibility());

        int before = StubStore.get().orders("u1").size();
        pay.findViewById(R.id.pay_button).performClick();
        await(() -> "话费支付未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("话费支付未成功", ShadowToast.getTextOfLatestToast());
        // Exactly one order is created even though the payment does not succeed.
        assertEquals(before + 1, StubStore.get().orders("u1").size());
        assertFalse(pay.isFinishing());
        assertFalse(StubStore.get().canUse(StubStore.get().users.get("u1"), StubStore.get().item("b3")));
    }

    @Test
    public void alipaySuccessWithoutAValidSignatureIsNotPaid() throws Exception {
        V2Pay.asU1();
        PayActivity pay = open().get();
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        // The status reports success but the signature does not verify, so the status alone must
        // not count as paid.
        answer.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"},\"sign\":\"forged\",\"sign_type\":\"RSA2\"}");
        answer.put("memo", "");
        Message msg = Message.obtain(pay.handler, PayActivity.PayHandler.MSG_PAY_RESULT, answer);
        // Calling handleMessage directly runs the result check synchronously, without the Alipay
        // SDK.
        pay.handler.handleMessage(msg);
        assertFalse(pay.isFinishing());
    }
}
