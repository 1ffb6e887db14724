package com.bribeno.module.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bribeno.module.user.V2User;
import com.bribeno.module.parentclass.activity.ParentClassDetailActivityTest;
import com.bribeno.module.user.activity.LoginActivity;
import com.bribeno.utils.MoreLinkHelper;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.common.AppConfig;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class DorveTraDetailActivityTest {
    /**
     * The detail loads asynchronously; resourceDetail is set once the server answers, and the
     * bottom bar is filled only after that.
     */
    private static DorveTraDetailActivity open(String orid, int resType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DorveTraDetailActivity.class)
                .putExtra(MoreLinkHelper.QUERY_ORID, orid).putExtra(MoreLinkHelper.INTENT_RESTYPE, resType);
        DorveTraDetailActivity activity = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
        V2User.await(() -> activity.resourceDetail != null);
        return activity;
    }

    @Test
    public void aPaidBookOffersTrialAndPurchaseAndBuyingNeedsALogin() throws Exception {
        V2User.signedOut();
        // An earlier test's tap may have left the one-tap guard shut.
        ParentClassDetailActivityTest.clicksEnabled();
        DorveTraDetailActivity activity = open("b3", 1);
        assertEquals("恐龙王国", activity.titleText.getText().toString());
        // A paid book shows a trial button on the left and a price on the right.
        assertEquals("试读", activity.bottomUi.leftText1.getText().toString());
        assertEquals("3 元购买", activity.bottomUi.rightText1.getText().toString());
        // Buying while signed out sends the user to log in instead of paying.
        activity.findViewById(R.id.detail_bottom_right_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Drain the main looper so the click's posted work does not leak into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreeBookOffersOnlyReading() throws Exception {
        V2User.signedOut();
        DorveTraDetailActivity activity = open("b1", 1);
        // A free book hides the trial button entirely and offers only reading.
        assertEquals(View.GONE, activity.bottomUi.leftRl.getVisibility());
        assertEquals("阅读", activity.bottomUi.rightText1.getText().toString());
        // The body must keep most of the height and must not collapse behind the bottom bar.
        int body = activity.findViewById(R.id.base_web_activity_body).getHeight();
        assertTrue(body > activity.findViewById(R.id.base_web_activity_bottom).getHeight());
    }

    @Test
    public void aMembersBookIsSoldToOthersAndFreeToAMember() throws Exception {
        V2User.signedOut();
        DorveTraDetailActivity activity = open("h2", 1);
        assertEquals("试读", activity.bottomUi.leftText1.getText().toString());
        assertEquals("2 元购买", activity.bottomUi.rightText1.getText().toString());

        V2User.asU1();
        // The detail is built from server data at open time, so it is reopened after the change.
        StubStore.get().users.get("u1").vip = true; // as a paid VIP order makes u1 a member
        activity = open("h2", 1);
        assertEquals(View.GONE, activity.bottomUi.leftRl.getVisibility());
        assertEquals("阅读", activity.bottomUi.rightText1.getText().toString());
    }

    @Test
    public void aBookSeriesOpensItsAlbumPageOverTheWholeBody() throws Exception {
        V2User.signedOut();
        // bs1 opened with type 100 is treated as a series, not a single book.
        DorveTraDetailActivity activity = open("bs1", 100);
        assertEquals("小动物成长绘本", activity.titleText.getText().toString());
        // The album page is an H5 page from H5_BASE_URL with the orid as a query parameter.
        assertEquals(AppConfig.H5_BASE_URL + "StoryHouse/interactionAlbum.html?orid=bs1",
                shadowOf(((BaseWebView) activity.findViewById(R.id.base_web_activity_webview)).webView.systemWebView).getLastLoadedUrl());
        // A series has no bottom bar, so the body must take the whole height instead of ending at
        // zero.
        assertEquals(View.GONE, activity.findViewById(R.id.base_web_activity_bottom).getVisibility());
        assertTrue(activity.findViewById(R.id.base_web_activity_body).getHeight() > 0);
    }
}
