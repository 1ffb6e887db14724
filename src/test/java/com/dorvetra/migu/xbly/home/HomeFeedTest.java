package com.dorvetra.migu.xbly.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.dynamic.activity.TjDetailActivity;
import com.dorvetra.migu.xbly.module.search.SearchTest;
import com.dorvetra.migu.xbly.utils.ActivityUtils;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Before
    public void setUp() {
        StubServer.start();
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static HomeFeedController seeFeed(HomeActivity activity) {
        SeeFragment see = (SeeFragment) activity.getSupportFragmentManager().findFragmentByTag(SeeFragment.class.getName() + 1);
        return see.seeController.listHelper;
    }

    @Test
    public void seeTabShowsTheServerFeedCachesItAndPullRefreshes() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFeedController feed = seeFeed(activity);
        await(() -> feed.delegateAdapter.getAdaptersCount() > 0);
        assertTrue(feed.delegateAdapter.getAdaptersCount() > 0);
        assertEquals(View.VISIBLE, feed.recyclerView.getVisibility());
        await(() -> !ActivityUtils.isCacheExpired(activity, "Homewatch"));
        assertFalse(ActivityUtils.isCacheExpired(activity, "Homewatch"));

        // pull down on the list: a refresh starts and ends when the server has answered
        long t = SystemClock.uptimeMillis();
        feed.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        feed.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        assertTrue(feed.refreshLayout.isRefreshing());
        await(() -> !feed.refreshLayout.isRefreshing());
        assertFalse(feed.refreshLayout.isRefreshing());

        // a new start shows the cached page before the server answers
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(seeFeed(again).delegateAdapter.getAdaptersCount() > 0);
    }

    /** The TJ tab shows the fetched cards; a recommendation card opens its detail page. */
    @Test
    public void tjTabShowsTheFetchedCardsAndARecommendationOpensItsPage() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabItems = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        tabItems.getChildAt(0).performClick();
        View list = activity.getWindow().getDecorView();
        await(() -> SearchTest.texts(activity).contains("小熊过河"));
        assertTrue(withText(list, "小熊学会了过河的办法") != null);

        DynamicTest.allowNextLink();
        ((View) withText(list, "小熊过河").getParent().getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TjDetailActivity.class.getName(), intent.getComponent().getClassName());
        TjDetailActivity detail = Robolectric.buildActivity(TjDetailActivity.class, intent).setup().get();
        assertEquals("小熊过河", ((TextView) detail.findViewById(R.id.tj_detail_name)).getText().toString());
        String url = shadowOf(DynamicTest.findWebView(detail.findViewById(R.id.web_content))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/app/discovery/commend-detail.html?id=b1"));
    }

    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
