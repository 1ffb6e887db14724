package com.bribeno.module.readplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bribeno.module.user.V2User;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.LinkTaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingPlanActivityTest {
    @Test
    public void theReadingPlanLinkOpensThePlanPage() throws Exception {
        V2User.signedOut();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkTaps.fresh();
        // Routing only starts an intent on the host; the plan activity is then built from that
        // intent to check what it loads.
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://readingplan");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadingPlanActivity.class.getName(), started.getComponent().getClassName());

        ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class, started).setup().get();
        String url = shadowOf(((BaseWebView) plan.findViewById(R.id.base_web_activity_webview)).webView.systemWebView).getLastLoadedUrl();
        // The page comes from the local stub server on port 18080; only the prefix and the page
        // path are pinned.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/") && url.endsWith("readplan/index.html"));
        // The plan page hides the native title.
        assertEquals(View.GONE, plan.findViewById(R.id.main_title_text).getVisibility());
    }
}
