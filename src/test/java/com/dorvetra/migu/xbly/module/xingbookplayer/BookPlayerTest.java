package com.dorvetra.migu.xbly.module.xingbookplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.resource.activity.ResourceDetailActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraControlActivity;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookPlayerTest {

    /** Signed out, a VIP book played from its detail loads the player page of its play id and ends on the control screen. */
    @Test
    public void bookFromItsDetailPlaysThePageAndEndsOnTheControlScreen() throws Exception {
        SignedIn.signedOut();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra(MoreLinkHelper.QUERY_ORID, "b2").putExtra(MoreLinkHelper.INTENT_RESTYPE, "BOOK");
        ResourceDetailActivity host = Robolectric.buildActivity(ResourceDetailActivity.class, open).setup().get();
        TextView title = (TextView) host.findViewById(R.id.detail_title);
        await(() -> "月亮的味道".contentEquals(title.getText()));
        DynamicTest.allowNextLink();
        host.findViewById(R.id.detail_play).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DorvetraPlayerActivity.class.getName(), intent.getComponent().getClassName());

        DorvetraPlayerActivity activity = Robolectric.buildActivity(DorvetraPlayerActivity.class, intent).setup().get();
        await(() -> web(activity) != null && String.valueOf(shadowOf(web(activity)).getLastLoadedUrl()).startsWith("javascript:"));
        assertEquals("javascript:dorvetra.api.setSettings('{\"voice\":true,\"autoFlip\":true}')", shadowOf(web(activity)).getLastLoadedUrl());
        String url = activity.getUrl();
        assertTrue(url, url.startsWith(StubServer.HOST + "/h5/xingbook/player.html?namespace=tv&listener=eventListener&orid=b2&resid=b2&"));
        assertTrue(url, url.contains("&permit=false&"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>月亮的味道</h1>") && page.contains("试读结束"));
        }

        // The settings icon pauses the page and opens the control screen; its play button resumes.
        activity.findViewById(R.id.iv_settings).performClick();
        await(() -> "javascript:dorvetra.api.pause()".equals(shadowOf(web(activity)).getLastLoadedUrl()));
        assertEquals("javascript:dorvetra.api.pause()", shadowOf(web(activity)).getLastLoadedUrl());
        DorvetraControlActivity paused = Robolectric.buildActivity(DorvetraControlActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        paused.findViewById(R.id.play).performClick();
        assertTrue(paused.isFinishing());
        await(() -> "javascript:dorvetra.api.play()".equals(shadowOf(web(activity)).getLastLoadedUrl()));
        assertEquals("javascript:dorvetra.api.play()", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_settings).getVisibility());

        DorvetraPlayerActivity.JsObject bridge = (DorvetraPlayerActivity.JsObject) shadowOf(web(activity)).getJavascriptInterface("tv");
        bridge.eventListener("{\"type\":\"PLAY_END\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(DorvetraControlActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getBooleanExtra("playend", false));
        assertEquals("b2", end.getStringExtra("orid"));

        // The end screen waits behind its dialog, shows what to read next and counts down to it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        DorvetraControlActivity control = Robolectric.buildActivity(DorvetraControlActivity.class, end).setup().get();
        View main = control.findViewById(R.id.main_layout);
        TextView next = (TextView) control.findViewById(R.id.tv_0);
        await(() -> next.getText().length() > 0);
        assertEquals("小熊过河", next.getText().toString());
        assertEquals(View.GONE, main.getVisibility());
        View dialogBg = ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_bg);
        assertTrue(dialogBg.getWidth() > 0 && dialogBg.getHeight() > 0);
        dialogBg.performClick();
        assertEquals(View.VISIBLE, main.getVisibility());
        control.findViewById(R.id.collect).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(control).getNextStartedActivity().getComponent().getClassName());
        DynamicTest.allowNextLink();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("1秒后播放下一本", ((TextView) control.findViewById(R.id.time)).getText().toString());
        DorvetraControlActivity counted = control;
        await(() -> shadowOf(counted).peekNextStartedActivity() != null);
        Intent nextBook = shadowOf(control).getNextStartedActivity();
        assertEquals(DorvetraPlayerActivity.class.getName(), nextBook.getComponent().getClassName());
        assertEquals("b1", nextBook.getStringExtra(MoreLinkHelper.QUERY_ORID));

        control = Robolectric.buildActivity(DorvetraControlActivity.class, end).setup().get();
        control.findViewById(R.id.replay).performClick();
        assertTrue(control.isFinishing());
        await(() -> "javascript:dorvetra.api.replay()".equals(shadowOf(web(activity)).getLastLoadedUrl()));
        assertEquals("javascript:dorvetra.api.replay()", shadowOf(web(activity)).getLastLoadedUrl());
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
