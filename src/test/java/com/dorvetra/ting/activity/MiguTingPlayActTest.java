package com.dorvetra.ting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Playing an album asks the music service for the track and opens the player, whose list picks another one. */
@RunWith(RobolectricTestRunner.class)
public class MiguTingPlayActTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void playAlbumOpensPlayerAndListSelectsTrack() {
		Application app = RuntimeEnvironment.getApplication();
		AudioAlbum album = new AudioAlbum(64);
		album.setOrid("al1");
		album.setName("睡前故事");
		album.addItem(new AudioBean(65, "a1", "小熊睡觉", "睡前故事", 60));
		album.addItem(new AudioBean(65, "a2", "月亮船", "睡前故事", 60));

		MiguTingPlayAct.playAlbumAt(album, 1, app, false, true);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvetra.migu.musicservice.action.ACTION_SELECTED", service.getAction());
		assertEquals(1, service.getIntExtra("index", -1));
		// this version's service, not the V3 one declared with the same actions
		assertEquals(com.dorvetra.ting.play.MusicService.class.getName(), service.getComponent().getClassName());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MiguTingPlayAct.class.getName(), open.getComponent().getClassName());

		MiguTingPlayAct act = Robolectric.buildActivity(MiguTingPlayAct.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("睡前故事", ((TextView) act.findViewById(com.dorvetra.migu.R.id.main_title_text)).getText().toString());
		ListView list = act.playList;
		assertEquals(2, list.getAdapter().getCount());
		while (shadowOf(app).getNextStartedService() != null) ;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent pick = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvetra.migu.musicservice.action.ACTION_SELECTED", pick.getAction());
		assertEquals(0, pick.getIntExtra("index", -1));
		assertEquals(2, TingRetriever.getInstance(app).getAlbum().getItems().size());
	}

	/** The older player screen opens with its content page and the bottom controls, whose play button starts the service. */
	@Test
	public void startPlayOpensOlderPlayerWithControls() {
		Application app = RuntimeEnvironment.getApplication();
		AudioAlbum album = new AudioAlbum(64);
		album.setOrid("al2");
		album.setName("唐诗");
		album.addItem(new AudioBean(65, "a3", "静夜思", "唐诗", 60));
		TingRetriever.getInstance(app).state = MusicService.PlayState.Stopped; // an earlier test may leave the shared player playing
		TingPlayAct.startPlay(album, null, app, false, true);
		Intent open = shadowOf(app).getNextStartedActivity();
		TingPlayAct act = Robolectric.buildActivity(TingPlayAct.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(act.findViewById(com.dorvetra.migu.R.id.ting_fragment_play_content_rl_option));
		// the white title stands on the player's dark ground, below the status band
		int[] at = new int[2];
		act.titleBar.getLocationOnScreen(at);
		assertTrue("title at y=" + at[1], at[1] >= Utils.getStatusBarHeight(act));
		int ground = ((ColorDrawable) ((View) act.titleBar.getParent().getParent()).getBackground()).getColor();
		assertTrue(Color.luminance(act.titleBar.titleColor) - Color.luminance(ground) > 0.5f);
		ImageView play = act.findViewById(com.dorvetra.migu.R.id.ting_fragment_play_bottom_img_playctrl);
		assertNotNull(play.getDrawable());
		while (shadowOf(app).getNextStartedService() != null) ;
		play.performClick();
		assertEquals("com.dorvetra.migu.musicservice.action.PLAY", shadowOf(app).getNextStartedService().getAction());
	}

	/** The cover page's collect, recommend and download buttons act on the track shown, as the older player's do. */
	@Test
	public void coverButtonsCollectRecommendAndDownloadTheTrack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ParkServer.signOut();
		ParkServer.signIn("13800000001", "123456");
		AudioAlbum album = new AudioAlbum(64);
		album.setOrid("al5");
		album.setName("睡前故事");
		album.addItem(new AudioBean(65, "a5", "龟兔赛跑", "睡前故事", 60));
		MiguTingPlayAct.playAlbumAt(album, 0, app, false, true);
		TingRetriever.getInstance(app).selectItem(0); // as the music service does with the selection
		MiguTingPlayAct act = Robolectric.buildActivity(MiguTingPlayAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		act.findViewById(com.dorvetra.migu.R.id.ting_fragment_play_content_img_collect).performClick();
		act.findViewById(com.dorvetra.migu.R.id.ting_fragment_play_content_img_recommend).performClick();
		act.findViewById(com.dorvetra.migu.R.id.ting_fragment_play_content_img_download).performClick();
		for (int i = 0; i < 200 && !(act.collectButton.isSelected() && act.recommendButton.isSelected()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(CollectedRes.isCollected("a5") && act.collectButton.isSelected());
		assertTrue(RecommendedRes.isRecommend("a5") && act.recommendButton.isSelected());
		assertTrue(AppServices.getInstance().getDownloadStore().hasLocalAudio("a5", 65));
		ParkServer.signOut();
	}

	/** A paused stream takes the Wifi lock again when it plays on, so Wifi stays awake. */
	@Test
	public void resumedStreamHoldsWifiLock() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioAlbum album = new AudioAlbum(64);
		album.setOrid("al3");
		AudioBean track = new AudioBean(65, "a4", "小星星", "儿歌", 60);
		track.setNewPlayUrl(StubServer.HOST + "/media/a4.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getNewPlayUrl()), new ShadowMediaPlayer.MediaInfo(500, 0));
		album.addItem(track);
		while (shadowOf(app).getNextStartedService() != null) ;
		MiguTingPlayAct.playAlbumAt(album, 0, app, false, true);
		ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		for (int i = 0; i < 200 && service.get().getState() != MusicService.PlayState.Playing; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		service.withIntent(new Intent("com.dorvetra.migu.musicservice.action.PAUSE")).startCommand(0, 2);
		service.withIntent(new Intent("com.dorvetra.migu.musicservice.action.PLAY")).startCommand(0, 3);
		assertEquals(MusicService.PlayState.Playing, service.get().getState());
		assertTrue(((WifiManager.WifiLock) ReflectionHelpers.getField(service.get(), "wifiLock")).isHeld());
	}
}
