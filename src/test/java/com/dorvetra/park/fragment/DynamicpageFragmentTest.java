package com.dorvetra.park.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.bribeno.common.CacheUtil;
import com.bribeno.utils.ParamHolder;
import com.dorvetra.park.ParkServer;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicpageFragmentTest {
    private static ListView show(FragmentActivity host) {
        DynamicpageFragment page = new DynamicpageFragment();
        ParamHolder<String> params = new ParamHolder<String>();
        params.getMap().put("pageType", "1");
        Bundle args = new Bundle();
        args.putSerializable("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", params);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        return (ListView) page.getView().findViewById(com.dorvetra.migu.R.id.listview);
    }

    @Test
    public void thePageIsFetchedOnceThenShownFromTheCache() throws Exception {
        ParkServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(CacheUtil.isExpired(host, "1"));
        final ListView list = show(host);
        assertEquals(View.GONE, list.getVisibility());
        ParkServer.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(4, list.getAdapter().getCount());
        assertFalse(CacheUtil.isExpired(host, "1"));

        ListView cached = show(host);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cached.getVisibility());
        assertEquals(4, cached.getAdapter().getCount());
    }

    @Test
    public void aReloadThatFailsLeavesTheLoadedPageInSight() throws Exception {
        ParkServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ListView list = show(host);
        ParkServer.waitFor(() -> list.getVisibility() == View.VISIBLE);
        final DynamicpageFragment page = (DynamicpageFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // the network goes down: the stand-in stops answering until the next start
        ((ServerSocket) System.getProperties().remove("stubserver.live")).close();
        try {
            page.refresh();
            ParkServer.waitFor(() -> !page.loading);
            assertTrue(list.isShown());
            assertEquals(4, list.getAdapter().getCount());
        } finally {
            ParkServer.start();
        }
    }
}
