package com.dorvetra.migu.xbly.module.web.browser;

import static com.bribeno.webview.BaseWebViewTest.read;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserCacheTest {
    @Test
    public void theSamePathWithAnotherQueryIsNotServedFromTheFirstOnesCache() throws Exception {
        StubServer.start();
        BaseWebView web = BaseWebView.create();
        String found = read(web.fetchResponse(Uri.parse(StubServer.HOST + "/resource/recommend/list?orid=b1")));
        String unknown = read(web.fetchResponse(Uri.parse(StubServer.HOST + "/resource/recommend/list?orid=nope")));
        assertTrue(found, found.contains("\"retCode\":0"));
        assertTrue(unknown, unknown.contains("\"retCode\":1"));
    }
}
