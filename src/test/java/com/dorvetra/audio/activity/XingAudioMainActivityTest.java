package com.dorvetra.audio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.audio.ui.BlockAudioItemUI_Normal;
import com.dorvetra.audio.ui.BlockAudioItemUI_Series;
import com.dorvetra.bean.XbResource;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.helper.TitleMore;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.ting.play.TingRetriever;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.V1AudioEndpoints;

/** The audio catalogue, its albums and the user's own audio, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XingAudioMainActivityTest {
	private static final String SELECTED = "com.dorvetra.migu.musicservice.action.ACTION_SELECTED";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		V1Modules.setUp();
		ParkServer.signOut();
		while (shadowOf(app).getNextStartedService() != null) ;
	}

	private static View row(Activity act, String text, Class<?> type) throws InterruptedException {
		View v = V1Modules.waitForText(act.getWindow().getDecorView(), text);
		assertNotNull(text + " shown", v);
		while (!type.isInstance(v)) v = (View) v.getParent();
		return v;
	}

	private AudioAlbumDetailActivity album(String id) {
		AudioAlbumDetailActivity.startAlbumDetailActivity(app, id, null, 0x8050);
		return Robolectric.buildActivity(AudioAlbumDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void storiesListTheAlbumsAndATapOpensOne() throws Exception {
		XingAudioMainActivity.startCurActivity(app, 80);
		XingAudioMainActivity act = Robolectric.buildActivity(XingAudioMainActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		View story = row(act, "星宝故事精选", BlockAudioItemUI_Series.class);
		assertNull("songs are not stories", V1Modules.find(act.getWindow().getDecorView(), "星宝英文儿歌"));
		story.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioAlbumDetailActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void albumListsItsTracksAndATapPlaysIt() throws Exception {
		AudioAlbumDetailActivity act = album("gs1");
		assertNotNull(V1Modules.waitForText(act.getWindow().getDecorView(), "共2首"));
		row(act, "唐诗三百首", BlockAudioItemUI_Normal.class).performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(SELECTED, play.getAction());
		assertEquals(1, play.getIntExtra("index", -1));
		assertEquals("gs1", TingRetriever.getInstance(app).getAlbum().getOrid());
		assertEquals(2, TingRetriever.getInstance(app).getAlbum().getItems().size());
	}

	@Test
	public void aTappedFreeTrackComesWithItsAddressAVipOneSignedOutWithout() throws Exception {
		row(album("gs1"), "睡前故事", BlockAudioItemUI_Normal.class).performClick();
		List<Object> items = TingRetriever.getInstance(app).getAlbum().getItems();
		assertTrue(((AudioBean) items.get(0)).getNewPlayUrl().endsWith("/media/a1.mp3"));
		assertEquals("", ((AudioBean) items.get(1)).getNewPlayUrl());
	}

	@Test
	public void songsFeatureAlbumsAndTheRankingPlaysATappedSong() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TitleMore.dealMoreLink("t=64,g=2", host, "more");
		XingAudioMainActivity act = Robolectric.buildActivity(XingAudioMainActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		row(act, "星宝英文儿歌", BlockAudioItemUI_Series.class);
		V1Modules.find(act.getWindow().getDecorView(), "排行").performClick();
		row(act, "英文儿歌", BlockAudioItemUI_Normal.class).performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals(SELECTED, play.getAction());
		assertEquals(0, play.getIntExtra("index", -1));
		assertEquals("英文儿歌", ((XbResource) TingRetriever.getInstance(app).getAlbum().getItems().get(0)).getName());
	}

	@Test
	public void aDownloadedTrackIsListedInMyAudio() throws Exception {
		AudioAlbumDetailActivity detail = album("gs1");
		downloadArea(row(detail, "睡前故事", BlockAudioItemUI_Normal.class)).performClick();
		Intent intent = new Intent(app, MyAudioActivity.class).putExtra(MyAudioActivity.INTENT_RESTYPE, 80);
		MyAudioActivity act = Robolectric.buildActivity(MyAudioActivity.class, intent).setup().get();
		assertNotNull(V1Modules.waitForText(act.getWindow().getDecorView(), "睡前故事"));
	}

	@Test
	public void myCollectionNeedsSignInThenListsTheCollectedAlbum() throws Exception {
		V1AudioEndpoints.reset();
		CollectedRes.clear();
		Intent intent = new Intent(app, MyAudioActivity.class).putExtra(MyAudioActivity.INTENT_RESTYPE, 80).putExtra("mydownload", 1);
		MyAudioActivity act = Robolectric.buildActivity(MyAudioActivity.class, intent).setup().get();
		View error = V1Modules.waitForText(act.getWindow().getDecorView(), "请先登录");
		assertNotNull(error);
		ParkServer.signIn("13800000001", "123456");
		AudioAlbumDetailActivity detail = album("gs1");
		V1Modules.waitForText(detail.getWindow().getDecorView(), "收藏").performClick();
		for (int i = 0; i < 100 && !CollectedRes.isCollected("gs1"); i++) Thread.sleep(20);
		((View) error.getParent().getParent()).performClick(); // the error area: a tap on its message retries
		assertNotNull(V1Modules.waitForText(act.getWindow().getDecorView(), "星宝故事精选"));
	}

	@Test
	public void albumWithoutIdOrUnknownIdShowsAnError() throws Exception {
		AudioAlbumDetailActivity missing = Robolectric.buildActivity(AudioAlbumDetailActivity.class).create().get();
		assertTrue(missing.isFinishing());
		assertEquals("抱歉，当前页面数据错误，请重新获取！", ShadowToast.getTextOfLatestToast());
		AudioAlbumDetailActivity unknown = album("gs9");
		assertNotNull(V1Modules.waitForText(unknown.getWindow().getDecorView(), "!-_-加载失败：资源不存在,轻触屏幕重试！"));
	}

	private static View downloadArea(View v) {
		if (v instanceof RelativeLayout && v.hasOnClickListeners() && !(v instanceof BlockAudioItemUI_Normal)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = downloadArea(((ViewGroup) v).getChildAt(i));
				if (c != null) return c;
			}
		}
		return null;
	}
}
