package com.dorvetra.migu.xbly.module.web.browser;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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

    private static String read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
