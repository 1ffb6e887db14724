package com.bribeno.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribeno.base.activity.WebActivity;
import com.bribeno.module.user.V2User;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.ting.play.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /** A story page's JS plays track index of its album; the music service plays it as a device starts it. */
    public static void listen(BaseJsFunction page, int index) {
        // The shadow player can prepare only sources given media info: 500 ms long, no preparation
        // delay.
        for (String track : new String[] {"a1", "a2"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.HOST + "/media/" + track + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        // The album list is passed as a JSON string inside the argument, hence the quote() below.
        String list = "[{\"orid\":\"a1\",\"title\":\"小熊睡觉\",\"resType\":11,\"url\":\"" + StubServer.HOST + "/media/a1.mp3\"},"
                + "{\"orid\":\"a2\",\"title\":\"月亮船\",\"resType\":11,\"url\":\"" + StubServer.HOST + "/media/a2.mp3\"}]";
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        page.playMusicAlbum("{\"orid\":\"" + (index == 0 ? "a1" : "a2") + "\",\"list\":" + org.json.JSONObject.quote(list) + "}");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are only recorded, not run, so the music service is created and started
        // by hand.
        Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
    }

    @Test
    public void listenedStoriesShowOnTheFirstTabAndTheSecondTabSwitchesPages() throws Exception {
        V2User.signedOut();
        DownloadBinding.serve();
        Activity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.EXTRA_URL,
                StubServer.HOST + "/story.html")).setup().get();
        BaseJsFunction page = new BaseJsFunction(web, (BaseWebView) web.findViewById(R.id.base_web_activity_webview));
        listen(page, 0);
        // Two plays give two history entries; the later one, 月亮船, is listed first.
        listen(page, 1);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        V2User.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment listened = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = listened.getView().findViewById(R.id.lv);
        V2User.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        View title = activity.findViewById(R.id.main_title_text);
        assertEquals("历史记录", ((TextView) title).getText().toString());
        // The title bar must have height and take less than a quarter of the pager's height.
        assertTrue(title.getHeight() > 0 && title.getHeight() < activity.pager.getHeight() / 4);
        assertTrue(activity.pager.getTop() < activity.findViewById(R.id.main_layout).getHeight() / 4);
        assertEquals("月亮船", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        View name = list.getChildAt(0).findViewById(R.id.name);
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        // The first row's name must be visible and fit inside the list's width.
        assertTrue(name.getWidth() > 0 && at[0] + name.getWidth() <= list.getWidth() && at[1] < activity.findViewById(R.id.main_layout).getHeight());

        activity.tab2View.performClick();
        V2User.await(() -> activity.pager.getCurrentItem() == 1);
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(activity.tab2View.isSelected());
    }
}
