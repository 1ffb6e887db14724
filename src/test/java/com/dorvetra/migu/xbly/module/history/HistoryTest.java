package com.dorvetra.migu.xbly.module.history;

import static com.dorvetra.migu.xbly.module.user.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Every row is a VIDEO; the date sets the list order, so the larger date is expected first.
     */
    static ResourceDetailBean played(String id, String title, long date) {
        ResourceDetailBean bean = new ResourceDetailBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setResType("VIDEO");
        bean.setDate(date);
        return bean;
    }

    @Test
    public void historyLinkListsPlayedResourcesNewestFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreLinkHelper.getInstance().dealUrlRoute(host, "xbmg://history");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The empty view must show before any insert, so the GONE check at the end shows the list
        // reacted to the new rows.
        await(() -> history.findViewById(R.id.history_empty).getVisibility() == View.VISIBLE);

        // Both rows are written off the main thread, and join waits until both exist before the
        // list is awaited.
        Thread player = new Thread(() -> {
            XbApplication.getDatabase().historyDao().insert(played("v1", "第1集", 1000L));
            XbApplication.getDatabase().historyDao().insert(played("v3", "儿歌精选", 2000L));
        });
        player.start();
        player.join();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.history_list);
        await(() -> list.getChildCount() == 2);
        // 2000 is later than 1000, so the second insert must be the first row.
        assertEquals("儿歌精选", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.history_empty).getVisibility());
    }
}
