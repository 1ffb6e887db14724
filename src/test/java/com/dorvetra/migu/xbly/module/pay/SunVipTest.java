package com.dorvetra.migu.xbly.module.pay;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class SunVipTest {
    @Test
    public void vipTabShowsTheOfferAndWeChatOrAlipayLeaveTheUserUnpaid() throws Exception {
        // Signed out, the VIP pay link must lead to the login screen.
        SignedIn.signedOut();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://vippay/page");
        assertEquals(UserActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SignedIn.asU1();
        SunVipActivity vip = openFromVipTab();
        // The phone-bill option shows for a signed-in user.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_pay_phone_bill).getVisibility());

        // the server's offer page (the VIP's prices) for this user's session
        assertTrue(((WebView) vip.findViewById(R.id.vip_pay_page)).getUrl().startsWith(StubServer.HOST + "/mgxbapp/migu/pay/page?token="));

        vip.findViewById(R.id.vip_pay_weixin).performClick(); // no WeChat client on this device
        await(() -> "您尚未安装微信客户端，请先安装微信客户端后再进行支付。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您尚未安装微信客户端，请先安装微信客户端后再进行支付。", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.vip_pay_alipay).performClick(); // the Alipay SDK answers without paying; its memo is shown
        // Waits until any toast other than the WeChat one appears. The Alipay memo text is not
        // fixed, so it is only checked not to be a success.
        await(() -> !ShadowToast.getTextOfLatestToast().startsWith("您尚未安装"));
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Neither the local user nor the server's record may gain VIP from an unpaid answer.
        assertEquals(0, UserManager.getInstance().getUserLiveData().getValue().getVipFlag());
        assertFalse(StubStore.get().users.get("u1").vip);
    }

    /** The launcher's VIP tab, its 开通VIP button, and the purchase screen it opens. */
    public static SunVipActivity openFromVipTab() throws InterruptedException {
        // Written before HomeActivity is built, so that screen sees it from its start.
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((QMUITabSegment) home.findViewById(R.id.tabs)).mContentLayout.getTabAdapter().getViews().get(3).performClick();
        // Runs the work posted by the fourth tab's click before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The one fragment that is added and not hidden is the VIP tab's.
        View button = home.getSupportFragmentManager().getFragments().stream().filter(f -> f.isAdded() && !f.isHidden()).findFirst().get()
                .getView().findViewById(R.id.dynamic_vip_button);
        assertTrue(((View) button.getParent()).getHeight() >= button.getBottom()); // the button lies in the header's room, not cut off
        button.performClick();
        // The start may follow async work after the click, so it is polled. Peeking leaves the
        // intent for the line below.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SunVipActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
