package com.dorvetra.migu.xbly.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.search.SearchTest;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.web.activity.FullScreenWebActivity;
import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.module.web.js.BaseJsFunction;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    static final String PAGE = StubServer.HOST + "/h5/app/area/index.html";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        DynamicTest.allowNextLink();
    }

    @Test
    public void httpLinkOpensWebPageWithTheBridge() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, PAGE);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView web = DynamicTest.findWebView(activity.findViewById(R.id.web_content));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        BaseJsFunction bridge = (BaseJsFunction) shadowOf(web).getJavascriptInterface("kx");
        assertFalse(bridge.checkLoginState());
        assertEquals("4.1.3", new JSONObject(bridge.getHeadParams()).getString("version"));

        activity.webViewFactory.callback.onReceivedTitle(activity.webViewFactory, "活动专区");
        assertEquals("活动专区", ((Toolbar) activity.findViewById(R.id.web_top)).getTitle());
        assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());

        bridge.openUrlByClient(PAGE + "?next=1");
        SearchTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE + "?next=1", next.getStringExtra("WebActivity.INTENT_URL"));

        activity.findViewById(R.id.web_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInSessionCookieGoesToTheAppsPagesOnly() throws Exception {
        SignedIn.asU1();
        DynamicTest.allowNextLink();
        String outside = "http://www.example.com/story.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, outside);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(outside, shadowOf(DynamicTest.findWebView(activity.findViewById(R.id.web_content))).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(outside));

        activity.webViewFactory.loadUrl2(PAGE);
        assertTrue(CookieManager.getInstance().getCookie(PAGE).matches("token=.+"));
        SignedIn.signedOut();
    }

    @Test
    public void fullScreenLinkPassesItsParametersToThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://fullScreenWeb?url=" + android.net.Uri.encode(PAGE) + "&landscape=true&from=vip");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FullScreenWebActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenWebActivity activity = Robolectric.buildActivity(FullScreenWebActivity.class, intent).setup().get();
        WebView web = DynamicTest.findWebView(activity.findViewById(R.id.web_content));
        assertEquals(PAGE + "?from=vip", shadowOf(web).getLastLoadedUrl());
    }
}
