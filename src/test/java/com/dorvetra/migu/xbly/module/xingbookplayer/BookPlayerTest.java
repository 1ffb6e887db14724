package com.dorvetra.migu.xbly.module.xingbookplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraControlActivity;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookPlayerTest {

    @Test
    public void bookLinkPlaysThePageAndEndsOnTheControlScreen() throws Exception {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealLink(host, MoreLinkHelper.LINK_TYPE_RESOURCE, "b1", "");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DorvetraPlayerActivity.class.getName(), intent.getComponent().getClassName());

        DorvetraPlayerActivity activity = Robolectric.buildActivity(DorvetraPlayerActivity.class, intent).setup().get();
        await(() -> web(activity) != null && String.valueOf(shadowOf(web(activity)).getLastLoadedUrl()).startsWith("javascript:"));
        assertEquals("javascript:dorvetra.api.setSettings('{\"voice\":true,\"autoFlip\":true}')", shadowOf(web(activity)).getLastLoadedUrl());
        String url = activity.getUrl();
        assertTrue(url, url.startsWith(StubServer.HOST + "/h5/xingbook/player.html?namespace=tv&listener=eventListener&"));
        assertTrue(url, url.contains("&resid=b1&"));

        DorvetraPlayerActivity.JsObject bridge = (DorvetraPlayerActivity.JsObject) shadowOf(web(activity)).getJavascriptInterface("tv");
        bridge.eventListener("{\"type\":\"PLAY_END\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(DorvetraControlActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getBooleanExtra("playend", false));
        assertEquals("b1", end.getStringExtra("orid"));
    }

    static WebView web(Activity activity) {
        return find(activity.findViewById(R.id.web_content));
    }

    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
