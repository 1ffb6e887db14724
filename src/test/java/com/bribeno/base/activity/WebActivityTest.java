package com.bribeno.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.bribeno.module.newest.activity.NewestActivity;
import com.bribeno.module.user.V2User;
import com.bribeno.webview.BaseJsFunction;

import com.dorvetra.migu.testing.DownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void pageLoadsAndTalksToTheAppThroughKx() throws Exception {
        V2User.asU1();
        DownloadBinding.serve();
        String url = StubServer.HOST + "/web/readplan/index.html";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL, url)).setup().get();
        WebView web = activity.webView.webView.systemWebView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        BaseJsFunction kx = (BaseJsFunction) shadowOf(web).getJavascriptInterface("kx");
        assertTrue(kx.checkLoginState());
        kx.getUserInfo("onUser");
        shadowOf(Looper.getMainLooper()).idle();
        String call = shadowOf(web).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onUser('") && call.contains("小星星"));

        kx.openUrlByClient("xbmg://newest");
        V2User.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSessionCookieGoesToTheAppsPagesOnly() throws Exception {
        V2User.asU1();
        String outside = "http://www.example.com/story.html";
        Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL, outside)).setup();
        assertNull(CookieManager.getInstance().getCookie(outside));
        String own = StubServer.HOST + "/web/readplan/index.html";
        Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL, own)).setup();
        assertTrue(CookieManager.getInstance().getCookie(own).contains("XBSESSIONID="));
    }
}
