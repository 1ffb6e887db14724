package com.dorvetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvetra.paint.PaintGameAct;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.activity.WebAct;
import com.dorvetra.migu.testing.DownloadBinding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XbWebViewTest {

	@Test
	public void pageLoadsAndItsBridgeAndLinksReachTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadBinding.serve();
		String url = "http://127.0.0.1:18080/h5/b1.html";
		Intent intent = new Intent(app, WebAct.class).putExtra("url", url).putExtra("title", "page");
		WebAct act = Robolectric.buildActivity(WebAct.class, intent).setup().get();
		XbWebView view = (XbWebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = view.getWebView();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		XbWebView.JsInterface kf = (XbWebView.JsInterface) shadowOf(web).getJavascriptInterface("kf");
		assertEquals("0", new JSONObject(kf.getUserInfoJson()).getString("clientType"));
		kf.openUrl("g=12");
		assertEquals(PaintGameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/shop.html#out"));
		Intent out = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/shop.html"), out.getData());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dorvetra://b/b1"));
		assertEquals("b1", shadowOf(act).getNextStartedActivity().getStringExtra(OpenBookAct.EXTRA_BOOK_ID));

		kf.goBackFromJs();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void aPageOfAnotherSiteGetsNoSessionOrPhoneIds() throws Exception {
		DownloadBinding.serve();
		String url = "http://127.0.0.1:18080/h5/b1.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAct.class).putExtra("url", url);
		WebAct act = Robolectric.buildActivity(WebAct.class, intent).setup().get();
		WebView web = ((XbWebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
		XbWebView.JsInterface kf = (XbWebView.JsInterface) shadowOf(web).getJavascriptInterface("kf");
		// the host has no web engine: the page starts as a device's engine would report it
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertTrue(new JSONObject(kf.getUserInfoJson()).has("sid"));
		// the user follows a link on the page to another site
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example.com/story.html"));
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example.com/story.html", null);
		JSONObject info = new JSONObject(kf.getUserInfoJson());
		assertFalse(info.has("sid") || info.has("imsi") || info.has("imei"));
		assertEquals("0", info.getString("clientType"));
	}
}
