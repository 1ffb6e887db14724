package com.dorvetra.ting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.ting.play.TingRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P13: playing an album asks the music service for the track and opens the player, whose list picks another one. */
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
}
