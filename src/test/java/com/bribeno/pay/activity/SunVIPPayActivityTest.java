package com.bribeno.pay.activity;

import static com.bribeno.module.user.V2User.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;

import com.bribeno.base.activity.WebActivity;
import com.bribeno.pay.V2Pay;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MobilePayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class SunVIPPayActivityTest {
    @Test
    public void smsPaySendsTheDirectiveButTheUserIsVipOnlyOnceBilled() throws Exception {
        V2Pay.asU1();
        // With SEND_SMS granted, the screen sends the directive itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Earlier sends are cleared, so the wait below sees only this screen's message.
        sms.clearLastSentTextMessageParams();
        SunVIPPayActivity page = Robolectric.buildActivity(SunVIPPayActivity.class).setup().get();
        page.findViewById(R.id.pay_button).performClick();
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("10658000", sms.getLastSentTextMessageParams().getDestinationAddress());
        // The destination and body are fixed for u1.
        assertEquals("KTXBu1", sms.getLastSentTextMessageParams().getText());

        // Delivery alone does not make the user VIP. While the store shows u1 as non-VIP, the
        // screen shows a toast and stays open.
        page.sendBroadcast(new Intent("DELIVERED_SMS_ACTION"));
        await(() -> "暂未开通成功，开通结果稍后会以短信形式通知您".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals(0, AppServices.userInfo.getVipFlag());

        StubStore.get().users.get("u1").vip = true; // the operator billed the month
        // A second delivery broadcast checks again. With u1 now VIP, the screen finishes and the
        // app's VIP flag turns 1.
        page.sendBroadcast(new Intent("DELIVERED_SMS_ACTION"));
        await(page::isFinishing);
        assertEquals(1, AppServices.userInfo.getVipFlag());
    }

    @Test
    public void withoutSmsPermissionTheDirectiveGoesToTheSmsAppAndTheReturnExplains() throws Exception {
        V2Pay.asU1();
        ActivityController<SunVIPPayActivity> controller = Robolectric.buildActivity(SunVIPPayActivity.class).setup();
        SunVIPPayActivity page = controller.get();
        page.findViewById(R.id.pay_button).performClick();
        await(() -> shadowOf(page).getLastRequestedPermission() != null);
        // The test answers the permission request itself, as denied, using the screen's request
        // code 105.
        page.onRequestPermissionsResult(105, new String[] {Manifest.permission.SEND_SMS},
                new int[] {PackageManager.PERMISSION_DENIED});
        // After the denial, the directive goes to the SMS app with the same number and body.
        Intent smsApp = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, smsApp.getAction());
        assertEquals("smsto://10658000", smsApp.getDataString());
        assertEquals("KTXBu1", smsApp.getStringExtra("sms_body"));

        // Coming back from the SMS app shows a hint dialog. Confirming it closes the screen, and
        // u1 stays non-VIP because nothing was billed.
        controller.pause().resume();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click left queued, before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(StubStore.get().users.get("u1").vip);
    }

    @Test
    public void vipPayGoesToTheWebPageTheSmsPageOrRefusesOtherCarriersAndAStoppedSdk() throws Exception {
        V2Pay.asU1();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With nativePay off, a VIP purchase opens the web page at vipUrl, flagged as a pay page.
        LoginSession.nativePay = false;
        LoginSession.vipUrl = "http://127.0.0.1:18080/vip.html";
        SunVIPPayActivity.start((Context) host);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("isPayweb", false));

        LoginSession.nativePay = true;
        // With native pay on, a user without China Mobile gets a toast and nothing is started.
        AppServices.currentUser.setMobilePhone(false);
        SunVIPPayActivity.start((Context) host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("目前只支持移动话费支付，联通、电信用户不支持计费。", ShadowToast.getTextOfLatestToast());

        AppServices.currentUser.setMobilePhone(true);
        // A China Mobile user gets the SMS pay screen itself.
        SunVIPPayActivity.start((Context) host);
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(SunVIPPayActivity.class.getName(), sms.getComponent().getClassName());

        // If the phone-bill SDK did not start, the click must be refused with a toast and no SMS
        // may be sent.
        MobilePayUtil.initHasSuc = false;
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        SunVIPPayActivity page = Robolectric.buildActivity(SunVIPPayActivity.class, sms).setup().get();
        page.findViewById(R.id.pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("话费支付服务器正在维护，试试其它方式支付吧。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // These are static fields, so resetting them keeps later tests in the same process from
        // inheriting native pay.
        LoginSession.vipUrl = "";
        LoginSession.nativePay = false;
    }
}
