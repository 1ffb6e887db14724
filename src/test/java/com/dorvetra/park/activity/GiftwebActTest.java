package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.XbLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftwebActTest {
    @Test
    public void thePageAsksForABookNotOnTheShelfAndGetsTheStoreLabel() throws Exception {
        ParkServer.start();
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:18080/web/gift.html")
                .putExtra("title", "礼包").putExtra("jsEnabled", true);
        GiftwebAct act = Robolectric.buildActivity(GiftwebAct.class, intent).setup().get();
        WebView web = ParkServer.find(act.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18080/web/gift.html", shadowOf(web).getLastLoadedUrl());

        GiftwebAct.WebJsObject bridge = (GiftwebAct.WebJsObject) shadowOf(web).getJavascriptInterface("dorvetra");
        bridge.findBook("b3");
        shadowOf(Looper.getMainLooper()).idle();
        XbLabelView label = (XbLabelView) act.findViewById(1000 + GiftwebAct.WEB_ACTION_BUY_BOOK);
        assertEquals("到星宝书店购买", label.text);
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
