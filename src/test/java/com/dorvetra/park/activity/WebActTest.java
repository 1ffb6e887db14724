package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dorvetra.bean.WebBean;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.WebPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActTest {
    @Test
    public void aWebItemOpensInTheInAppPage() throws Exception {
        ParkServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBean page = new WebBean(XbResourceType.XBRESTYPE_WEB);
        page.setOrid("w1");
        page.setName("亲子活动");
        XbResourceType.startResourceActivity(host, page);
        // Under Robolectric the start is only recorded; WebAct is then built from that intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), next.getComponent().getClassName());

        WebAct web = Robolectric.buildActivity(WebAct.class, next).setup().get();
        WebView view = ParkServer.find(web.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(view).getLastLoadedUrl();
        // The page must load exactly the url extra, and that url must point at the local server on
        // port 18080.
        assertEquals(next.getStringExtra("url"), url);
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/"));

        WebPage shown = new WebPage(view);
        assertTrue(shown.html, shown.html.contains("<h1>亲子活动</h1>") && shown.html.contains("周末和宝贝一起读一本书"));
        // A tap on the page's link should start the detail screen. Idling the looper runs the
        // navigation that the tap posted.
        shown.tap("小熊过河");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DorveTraDetailActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
