package com.dorvetra.migu.xbly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorvetra.migu.xbly.module.history.HistoryActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.module.zxing.CaptureActivity;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubStore;

/** What the home screen does with a scanned QR code (VIP tab scan) or a link handed to it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    HomeActivity activity;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        StubServer.start();
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), HomeActivity.GUIDE_KEY, false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private Intent scan(int type, String text) {
        activity.startCaptureActivity();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        shadow.getNextStartedActivity();
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result_type", type).putExtra("result_string", text));
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void scannedCodesAreRoutedByKind() {
        Intent web = scan(1, "https://m.kidsapp.example/act/1");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.kidsapp.example/act/1", web.getStringExtra("WebActivity.INTENT_URL"));

        assertNull(scan(1, "https://kidsapp.example.evil.test/x"));
        assertEquals("无法识别该二维码。", ShadowToast.getTextOfLatestToast());

        assertNull(scan(2, null));
        assertEquals("解析二维码失败。", ShadowToast.getTextOfLatestToast());

        Intent login = scan(1, "tv://x?toLogin=abc");
        assertEquals("app未登录，无法登录TV端", ShadowToast.getTextOfLatestToast());
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserSignsTheTvIn() throws Exception {
        SignedIn.asU1();
        assertNull(scan(1, "tv://x?toLogin=abc"));
        SignedIn.await(() -> "TV端登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("TV端登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", StubStore.get().tvLogins.get("abc"));
    }

    @Test
    public void aTvCodeWithoutTokenIsRefused() throws Exception {
        SignedIn.asU1();
        assertNull(scan(1, "tv://x?toLogin"));
        assertEquals("无法识别该二维码。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkFromOutsideIsRouted() {
        Intent link = new Intent().putExtra(HomeActivity.EXT_INFO_KEY, "xbmg://history");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
