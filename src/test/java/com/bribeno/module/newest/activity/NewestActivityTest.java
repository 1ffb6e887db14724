package com.bribeno.module.newest.activity;

import static org.junit.Assert.assertEquals;
import android.view.View;
import android.widget.TextView;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewestActivityTest {
    @Test
    public void newestResourcesAreGroupedByDayNewestFirst() throws Exception {
        V2User.signedOut();
        NewestActivity activity = Robolectric.buildActivity(NewestActivity.class).setup().get();
        V2User.await(() -> !activity.items.isEmpty());
        // first page: 10 resources, one a day, each under its own date header
        assertEquals(20, activity.items.size());
        assertEquals(38882, activity.items.get(0).getType());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), activity.items.get(0).getTime());
        assertEquals("彩虹色的花", activity.items.get(1).getData().getTitle());
        assertEquals(38882, activity.items.get(2).getType());
        assertEquals("最 新", ((TextView) activity.findViewById(R.id.main_title_text)).getText().toString());
        assertEquals(21, activity.adapter.getItemCount());
    }

    @Test
    public void loadMoreBringsTheResourcesAfterTheFirstPage() throws Exception {
        V2User.signedOut();
        NewestActivity activity = Robolectric.buildActivity(NewestActivity.class).setup().get();
        V2User.await(() -> !activity.items.isEmpty());
        // scroll to the footer and tap it, as a user loads more
        activity.listview.scrollToPosition(activity.adapter.getItemCount() - 1);
        V2User.await(() -> activity.adapter.getFooterHolder() != null);
        activity.adapter.getFooterHolder().itemView.performClick();
        // the catalogue holds 16 resources: the second page brings the other 6, each once
        V2User.await(() -> resources(activity) == 16);
        Set<String> titles = new HashSet<>();
        for (com.bribeno.module.newest.bean.NewestBean item : activity.items)
            if (item.getType() == 38881) titles.add(item.getData().getTitle());
        assertEquals(16, titles.size());
    }

    @Test
    public void aLoadMoreThatFailsStopsTheFootersSpinner() throws Exception {
        V2User.signedOut();
        NewestActivity activity = Robolectric.buildActivity(NewestActivity.class).setup().get();
        V2User.await(() -> !activity.items.isEmpty());
        activity.listview.scrollToPosition(activity.adapter.getItemCount() - 1);
        V2User.await(() -> activity.adapter.getFooterHolder() != null);
        // the network goes down: the stand-in stops answering until the next start
        ((ServerSocket) System.getProperties().remove("stubserver.live")).close();
        try {
            activity.adapter.getFooterHolder().itemView.performClick();
            V2User.await(() -> !activity.requesting);
            View footer = activity.adapter.getFooterHolder().itemView;
            assertEquals(View.GONE, footer.findViewById(R.id.load_more_progress_bar).getVisibility());
            assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_text).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    private static int resources(NewestActivity activity) {
        int n = 0;
        for (com.bribeno.module.newest.bean.NewestBean item : activity.items)
            if (item.getType() == 38881) n++;
        return n;
    }
}
