package com.dorvetra.migu.xbly.module.order;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.utils.SharedPrefsUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.activity.UserActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class MyorderTest {
    @Test
    public void mineTabOrdersEntryShowsTheUsersOrdersOrAsksForLogin() throws Exception {
        // Signed out, the order link must lead to the login screen instead of the orders.
        SignedIn.signedOut();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://order");
        assertEquals(UserActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        SignedIn.asU1();
        // Written before HomeActivity is built, so that screen sees it from its start.
        SharedPrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide_need_show_4.1.2", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QMUITabSegment tabs = home.findViewById(R.id.tabs);
        // The fifth tab, the Mine page.
        tabs.mContentLayout.getTabAdapter().getViews().get(4).performClick();
        // Runs the work posted by the tab click before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView feed = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && !f.isHidden()).findFirst().get().getView().findViewById(R.id.recyclerview);
        // The Mine page's entries come from the server, so they are waited for.
        await(() -> feed.getChildCount() > 0);
        View entry = feed.getChildAt(0); // the Mine page's entry from the server: 我的订单 → xbmg://order
        assertEquals("我的订单", ((TextView) entry.findViewById(R.id.dynamic_text)).getText().toString());
        entry.performClick();
        MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_order_list);
        await(() -> list.getChildCount() > 0);
        // u1 has exactly one order. The check comes after the wait, so a partly bound list is not
        // counted.
        assertEquals(1, list.getChildCount());
        assertEquals("恐龙王国", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void withoutOrdersTheEmptyPageShowsAndAFailedLoadTheRetryPage() throws Exception {
        // A signed-in user for whom the server returns no orders.
        SignedIn.as("13800000002");
        ActivityController<MyorderActivity> screen = Robolectric.buildActivity(MyorderActivity.class).setup();
        MyorderActivity orders = screen.get();
        await(() -> shown(orders.loadingUI, "这里什么也没有!"));
        assertTrue(shown(orders.loadingUI, "这里什么也没有!"));
        // On the empty page the list itself is hidden, not just empty.
        assertEquals(View.GONE, orders.rvOrderList.getVisibility());

        StubStore.get().reset(); // the server forgets the session
        // Resuming makes the screen load again. With the session gone, that load fails.
        screen.pause().resume();
        await(() -> orders.loadingUI.isErrorShown());
        assertTrue(orders.loadingUI.isErrorShown());
        // The retry page replaces the empty page; both are never shown at once.
        assertFalse(shown(orders.loadingUI, "这里什么也没有!"));
    }

    /**
     * Depth-first. True if any shown TextView has exactly this text. isShown also requires every
     * ancestor to be visible.
     */
    static boolean shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shown(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
