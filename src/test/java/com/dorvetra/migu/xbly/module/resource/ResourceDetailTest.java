package com.dorvetra.migu.xbly.module.resource;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.resource.activity.ResourceDetailActivity;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.videoplayer.VideoPlayActivity;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class ResourceDetailTest {
    @Test
    public void seriesLinkShowsTheSeriesAndCollectReachesTheServer() throws Exception {
        SignedIn.asU1();
        // Called before every link this test follows. The link helper drops a link that comes too
        // soon after another.
        DynamicTest.allowNextLink();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://babyclass/series?orid=vs1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ResourceDetailActivity series = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) series.findViewById(R.id.detail_list);
        // Series vs1 has two rows. Row 1 is episode v2.
        await(() -> list.getChildCount() == 2);
        assertEquals("海洋探险", ((TextView) series.findViewById(R.id.detail_title)).getText().toString());
        // an episode row opens that episode
        DynamicTest.allowNextLink();
        list.getChildAt(1).performClick();
        Intent episode = shadowOf(series).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), episode.getComponent().getClassName());
        // The episode reaches the player as its orid extra.
        assertEquals("v2", episode.getStringExtra(MoreLinkHelper.QUERY_ORID));

        // Built directly with the ORID and type extras, so the link helper plays no part and no
        // allowance is needed.
        intent = new Intent(host, ResourceDetailActivity.class).putExtra("orid", "b2").putExtra(MoreLinkHelper.INTENT_RESTYPE, "BOOK");
        ResourceDetailActivity single = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) single.findViewById(R.id.detail_title);
        await(() -> "月亮的味道".contentEquals(title.getText()));
        single.findViewById(R.id.detail_collect).performClick();
        // The server's record is checked first. The button text changes only after the server
        // answers.
        await(() -> StubStore.get().isCollected("u1", "b2"));
        assertTrue(StubStore.get().isCollected("u1", "b2"));
        final TextView collect = (TextView) single.findViewById(R.id.detail_collect);
        await(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("已收藏", ((TextView) single.findViewById(R.id.detail_collect)).getText().toString());
    }
}
