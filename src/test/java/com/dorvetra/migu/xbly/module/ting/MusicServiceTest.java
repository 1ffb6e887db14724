package com.dorvetra.migu.xbly.module.ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicTest;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.module.ting.activity.PlayingUI;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private static ResourceDetailBean track(String id) {
        ResourceDetailBean bean = new ResourceDetailBean();
        bean.setId(id);
        bean.setTitle("track " + id);
        bean.setPlayUrl(StubServer.HOST + "/media/" + id + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.getPlayUrl() + "?orid=" + id),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        return bean;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Room refuses queries on the main thread. */
    private static <T> T offMain(java.util.concurrent.Callable<T> query) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The selected track of the play list plays, is stored in the history, and skip moves on. */
    @Test
    public void selectedTrackPlaysAndSkipMovesOn() throws Exception {
        ResourceSeriesBean series = new ResourceSeriesBean("AUDIO", "s1", "album");
        series.addItem(track("a1"));
        series.addItem(track("a2"));
        TingRetriever.getInstance(RuntimeEnvironment.getApplication()).setPlayList(series);

        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class,
                new Intent(MusicService.ACTION_SELECTED).putExtra("index", 1)).create().startCommand(0, 1);
        await(() -> service.get().getState() == MusicService.PlaybackState.Playing);
        assertTrue(service.get().getMediaPlayer().isPlaying());
        assertEquals("a2", TingRetriever.getInstance(service.get()).getCurrentDetail().getId());
        await(() -> offMain(() -> XbApplication.getDatabase().historyDao().findById("a2")) != null);

        // list loop: skipping past the last track starts the list again
        service.withIntent(new Intent(MusicService.ACTION_SKIP)).startCommand(0, 2);
        await(() -> service.get().getState() == MusicService.PlaybackState.Playing);
        assertEquals(0, TingRetriever.getInstance(service.get()).getCurrentIndex());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    /** The service playing the one-track album a1, chosen from its list. */
    private static ServiceController<MusicService> playingA1() throws Exception {
        ResourceSeriesBean series = new ResourceSeriesBean("AUDIO", "s1", "album");
        series.addItem(track("a1"));
        TingRetriever.getInstance(RuntimeEnvironment.getApplication()).setPlayList(series);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class,
                new Intent(MusicService.ACTION_SELECTED).putExtra("index", 0)).create().startCommand(0, 1);
        await(() -> service.get().getState() == MusicService.PlaybackState.Playing);
        return service;
    }

    /** A paused stream takes the Wifi lock again when it plays on, so Wifi stays awake. */
    @Test
    public void resumedStreamHoldsWifiLock() throws Exception {
        ServiceController<MusicService> service = playingA1();
        service.withIntent(new Intent(MusicService.ACTION_PAUSE)).startCommand(0, 2);
        service.withIntent(new Intent(MusicService.ACTION_PLAY)).startCommand(0, 3);
        assertEquals(MusicService.PlaybackState.Playing, service.get().getState());
        assertTrue(((android.net.wifi.WifiManager.WifiLock) ReflectionHelpers.getField(service.get(), "wifiLock")).isHeld());
    }

    /** The home shows the floating player icon while audio plays, and hides it on pause. */
    @Test
    public void homeShowsPlayingIconWhilePlaying() throws Exception {
        StubServer.start();
        android.view.ViewGroup decor = (android.view.ViewGroup) Robolectric.buildActivity(com.dorvetra.migu.xbly.HomeActivity.class)
                .setup().get().getWindow().getDecorView();
        View icon = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PlayingUI) icon = decor.getChildAt(i);
        }
        assertNotNull(icon);
        ServiceController<MusicService> service = playingA1();
        assertEquals(View.VISIBLE, icon.getVisibility());
        service.withIntent(new Intent(MusicService.ACTION_PAUSE)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** The audio link opens the player, which shows the track's name, its time and the controls. */
    @Test
    public void audioLinkShowsNameTimeAndControls() throws Exception {
        StubServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DynamicTest.allowNextLink();
        MoreLinkHelper.getInstance().dealUrlRoute(app, "xbmg://audioplay?resType=AUDIO&orid=a1");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MiguTingPlayAct player = Robolectric.buildActivity(MiguTingPlayAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the host starts the service the player asked for
        Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TextView time = (TextView) player.findViewById(R.id.ting_fragment_time);
        await(() -> time.getText().toString().endsWith(" / 01:00"));
        assertEquals("睡前故事", ((TextView) player.findViewById(R.id.ting_fragment_play_name)).getText().toString());
        for (int id : new int[] {R.id.ting_fragment_play_bottom_img_prev, R.id.ting_fragment_play_bottom_img_playctrl,
                R.id.ting_fragment_play_bottom_img_next, R.id.ting_fragment_play_name, R.id.ting_fragment_time}) {
            View v = player.findViewById(id);
            assertTrue(v.getWidth() > 0 && v.getHeight() > 0 && v.getBottom() <= player.getWindow().getDecorView().getHeight());
        }
    }
}
