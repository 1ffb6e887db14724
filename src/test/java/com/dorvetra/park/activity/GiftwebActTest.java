package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorvetra.common.Constant;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.WebPage;
import com.dorvetra.ui.XbLabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftwebActTest {
    @Test
    public void theGiftPageAsksForABookNotOnTheShelfAndGetsTheStoreLabel() throws Exception {
        ParkServer.start();
        // The URL keeps its query string, and the web page reads it to show the state and the end
        // date.
        Intent intent = new Intent().putExtra("url", Constant.MYGIFT + "?state=1&timeout=2025-01-31")
                .putExtra("title", "我的礼包").putExtra("jsEnabled", true);
        GiftwebAct act = Robolectric.buildActivity(GiftwebAct.class, intent).setup().get();
        WebPage page = new WebPage(ParkServer.find(act.getWindow().getDecorView(), WebView.class));
        // The URL reaches the web view unchanged.
        assertEquals(Constant.MYGIFT + "?state=1&timeout=2025-01-31", page.url);
        assertTrue(page.html, page.html.contains("礼包已领取，有效期至2025-01-31"));

        page.tap("去读书");
        // The bridge call posts its UI change, so the looper is idled before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label's view id is the action code plus 1000.
        XbLabelView label = (XbLabelView) act.findViewById(1000 + GiftwebAct.WEB_ACTION_BUY_BOOK);
        assertEquals("到星宝书店购买", label.text);
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
