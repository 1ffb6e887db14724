package com.dorvetra.migu.xbly.module.collect;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static List<String> headers(RecyclerView list) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.dynamic_title_text);
            if (t != null && t.getVisibility() == View.VISIBLE) headers.add(t.getText().toString());
        }
        return headers;
    }

    @Test
    public void listsAndCancelsTheCollection() throws Exception {
        SignedIn.asU1();
        StubStore.get().collect("u1", "v3");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler);
        await(() -> rowTitled(list, "儿歌精选") != null && rowTitled(list, "小熊过河") != null);
        assertNotNull(rowTitled(list, "小熊过河"));
        // two kinds collected: each group is headed by its kind's name
        assertEquals(Arrays.asList("看绘本", "看视频"), headers(list));

        activity.findViewById(R.id.collect_edit).performClick();
        rowTitled(list, "儿歌精选").performClick();
        activity.findViewById(R.id.collect_delete).performClick();
        await(() -> !StubStore.get().isCollected("u1", "v3"));
        assertFalse(StubStore.get().isCollected("u1", "v3"));
        await(() -> rowTitled(list, "儿歌精选") == null);
        assertNull(rowTitled(list, "儿歌精选"));
        assertNotNull(rowTitled(list, "小熊过河"));
    }

    /** Leaving the screen while a cancel is on its way: the later answer still reports the cancel done. */
    @Test
    public void cancelAnsweredAfterLeavingTheScreen() throws Exception {
        SignedIn.asU1();
        ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class).setup();
        final RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.search_recycler);
        await(() -> rowTitled(list, "小熊过河") != null);
        screen.get().findViewById(R.id.collect_edit).performClick();
        rowTitled(list, "小熊过河").performClick();
        screen.get().findViewById(R.id.collect_delete).performClick();
        screen.pause().stop().destroy();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StubStore.get().isCollected("u1", "b1"));
    }

    @Test
    public void aRefusedCancelKeepsTheRow() throws Exception {
        SignedIn.asU1();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler);
        await(() -> rowTitled(list, "小熊过河") != null);
        activity.findViewById(R.id.collect_edit).performClick();
        rowTitled(list, "小熊过河").performClick();
        StubStore.get().reset(); // the server forgets the session
        activity.findViewById(R.id.collect_delete).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("取消收藏失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(rowTitled(list, "小熊过河"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_delete).getVisibility());
    }
}
