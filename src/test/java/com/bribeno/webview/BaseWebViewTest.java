package com.bribeno.webview;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.bribeno.module.user.V2User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {
    @Test
    public void theSamePathWithAnotherQueryIsNotServedFromTheFirstOnesCache() throws Exception {
        V2User.signedOut();
        BaseWebView web = new BaseWebView(Robolectric.buildActivity(Activity.class).setup().get());
        String found = read(web.interceptSystemRequest(Uri.parse("http://127.0.0.1:18080/resource/recommend/list?orid=b1")));
        String unknown = read(web.interceptSystemRequest(Uri.parse("http://127.0.0.1:18080/resource/recommend/list?orid=nope")));
        assertTrue(found, found.contains("\"retCode\":0"));
        assertTrue(unknown, unknown.contains("\"retCode\":1"));
    }

    public static String read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
