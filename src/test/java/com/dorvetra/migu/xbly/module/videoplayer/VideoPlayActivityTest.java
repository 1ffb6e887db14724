package com.dorvetra.migu.xbly.module.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.collect.activity.CollectActivity;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.user.SignedIn;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.ClingUpnpService;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.UDADeviceType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.StubServer;
import stubserver.StubStore;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private ClingUpnpService service;

    /** Episode n's row, scrolled into the list. */
    private static View row(VideoPlayActivity activity, int n) {
        activity.mLvList.setSelection(n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.mLvList.getChildAt(n - activity.mLvList.getFirstVisiblePosition());
    }

    /** Opens the video screen by the babyclass link, as MoreLinkHelper does, and waits until it plays. */
    private VideoPlayActivity open(String orid) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ClingUpnpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ClingUpnpService.class),
                new ComponentName(app, ClingUpnpService.class), service.onBind(null));
        MoreLinkHelper.getInstance().dealUrlRoute(app, "xbmg://babyclass/single?orid=" + orid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        waitFor(() -> activity.currentResource != null && activity.mLvList.getAdapter() != null
                && activity.mPlayerView.isPlaying());
        return activity;
    }

    /** The babyclass link opens the video screen, which plays the series, keeps a play record and casts to a TV. */
    @Test
    public void playsSeriesRecordsAndCasts() throws Exception {
        final VideoPlayActivity activity = open("v1");
        assertEquals("v1", activity.currentResource.getId());
        assertEquals(2, activity.contentList.size());
        assertEquals("海洋探险 第1集", activity.mTvTitle.getText().toString()); // the series, then the episode
        View episode = activity.mLvList.getChildAt(1);
        assertTrue(episode.getWidth() > 0 && episode.findViewById(R.id.tv_content).getWidth() > 0);
        assertEquals("第2集", ((android.widget.TextView) episode.findViewById(R.id.tv_title)).getText().toString());
        // the player spans the screen's width, its seek bar takes the room between the times
        assertEquals(activity.mRlMainlayout.getWidth(), activity.mRlplayerContainer.getWidth());
        int[] seek = new int[2];
        activity.mPlayerSeek.getLocationInWindow(seek);
        assertTrue(activity.mPlayerSeek.getWidth() > activity.mRlplayerContainer.getWidth() / 2
                && seek[0] + activity.mPlayerSeek.getWidth() <= activity.mRlMainlayout.getWidth());

        activity.mIvPlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mPlayerView.isPlaying() || activity.mIvPlay.isSelected());
        activity.mIvPlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mPlayerView.isPlaying() && activity.mIvPlay.isSelected());

        // a VIP episode plays to a user not signed in as a trial, which the app's pay prompt stops at its 30th
        // second; tapping the first one plays it again
        episode.findViewById(R.id.tv_content).performClick();
        waitFor(() -> activity.mPlayerView.isPlaying() && activity.mTvTitle.getText().toString().contains("第2集"));
        for (int i = 0; i < activity.mPlayerView.getChildCount(); i++) {
            if (activity.mPlayerView.getChildAt(i) instanceof VideoView) {
                ((VideoView) activity.mPlayerView.getChildAt(i)).seekTo(30000); // the trial's 30 seconds have played
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.rl_playing).getVisibility());
        assertEquals(VideoPlayActivity.STATE_PAY, activity.currentState);
        assertEquals(View.VISIBLE, activity.mRlTvPaycontrol.getVisibility());
        assertEquals("开通VIP会员", activity.mTvTvpayPay.getText().toString());
        assertFalse(activity.mPlayerView.isPlaying());
        row(activity, 0).findViewById(R.id.tv_content).performClick();
        waitFor(() -> activity.mPlayerView.isPlaying() && "v1".equals(activity.currentResource.getId()));

        final ResourceDetailBean[] record = new ResourceDetailBean[1];
        waitFor(() -> {
            record[0] = Executors.newSingleThreadExecutor().submit(
                    () -> XbApplication.getDatabase().historyDao().findById("v1")).get();
            return record[0] != null;
        });

        UserInfo user = new UserInfo();
        user.setUserState(1);
        user.setSuberId("u1");
        UserManager.getInstance().getUserLiveData().setValue(user);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        Device tv = new Device("uuid:tv-1", new UDADeviceType("MediaRenderer"), "客厅电视");
        service.getRegistry().addDevice(tv);
        activity.findViewById(R.id.button_0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_devices);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> activity.isCasting && activity.currentState == VideoPlayActivity.STATE_COVER);
        assertEquals("PLAYING", tv.getTransportState());
        assertEquals(activity.currentResource.getPlayUrl(), tv.getTransportUri());
        assertEquals(View.VISIBLE, activity.mRlControl.getVisibility());
        assertNotNull(record[0]);
    }

    /** A video outside any series plays as a list of itself and is titled with its own name once. */
    @Test
    public void aVideoOutsideAnySeriesReadsItsNameOnce() throws Exception {
        SignedIn.signedOut();
        final VideoPlayActivity activity = open("v3");
        assertEquals(1, activity.contentList.size());
        assertEquals("儿歌精选", activity.mTvTitle.getText().toString().trim());
    }

    /** A series of 22 episodes comes whole; the load-more row at the list's end asks for no more, so no episode shows twice. */
    @Test
    public void aLongSeriesListsEachEpisodeOnce() throws Exception {
        StubStore store = StubStore.get();
        for (int n = 3; n <= 22; n++) {
            StubStore.Item episode = new StubStore.Item();
            episode.id = "v1-" + n; episode.type = StubStore.VIDEO; episode.title = "第" + n + "集"; episode.brief = "";
            episode.author = "星宝动画"; episode.tags = "科普,海洋"; episode.getWay = "free"; episode.series = "vs1";
            store.items.put(episode.id, episode);
        }
        try {
            DynamicTest.allowNextLink(); // the link follows the previous test's within its double-tap guard
            final VideoPlayActivity activity = open("v1");
            assertEquals(22, activity.contentList.size());
            row(activity, 22).performClick(); // the load-more row after the last episode
            for (int i = 0; i < 100 && activity.contentList.size() == 22; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(22, activity.contentList.size());
        } finally {
            for (int n = 3; n <= 22; n++) store.items.remove("v1-" + n);
        }
    }

    /** A signed-in user collects the video from the 更多 dialog's 收藏 row, and 我的收藏 lists it. */
    @Test
    public void collectsFromTheMoreDialog() throws Exception {
        SignedIn.asU1();
        final VideoPlayActivity activity = open("v1");
        activity.findViewById(R.id.button_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ShadowDialog.getLatestDialog().findViewById(R.id.ll_tv_collect);
        final TextView word = (TextView) row.findViewById(R.id.tv_tvtitle_collect);
        assertTrue(row.getHeight() > 0 && row.findViewById(R.id.iv_collect).getWidth() > 0);
        assertEquals("收藏", word.getText().toString());
        row.performClick();
        waitFor(() -> "已收藏".equals(word.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // 锁屏: the player fills the screen under the lock overlay, its hint shown under the lock
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_tv_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mRltvUnlock.getVisibility());
        assertTrue(activity.mIvUnlockTitle.getWidth() > 0 && activity.mIvUnlockTitle.getHeight() > 0);

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) collect.findViewById(R.id.search_recycler);
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
                if (title != null && "第1集".equals(title.getText().toString())) return true;
            }
            return false;
        });
    }
}
