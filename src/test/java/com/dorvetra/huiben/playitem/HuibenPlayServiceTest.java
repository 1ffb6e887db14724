package com.dorvetra.huiben.playitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dorvetra.huiben.receiver.HuibenServiceStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The picture book's audio service plays, pauses, resumes and stops, telling the reader each state. */
@RunWith(RobolectricTestRunner.class)
public class HuibenPlayServiceTest {
	private static final String URL = "http://127.0.0.1:18080/hb/h1.mp3";

	@Test
	public void playPauseResumeStopAreBroadcast() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Context context = RuntimeEnvironment.getApplication();
		final List<HuibenPlayService.State> states = new ArrayList<>();
		new HuibenServiceStateReceiver(new HuibenServiceStateReceiver.CallBack() {
			@Override
			public void onStateChange(HuibenPlayService.State state) {
				states.add(state);
			}
		}).register(context);

		ServiceController<HuibenPlayService> controller = Robolectric.buildService(HuibenPlayService.class).create();
		HuibenPlayService service = controller.get();
		start(service, "com.dorvetra.migu.huibenservice.action.ACTION_PLAYURL");
		assertEquals(HuibenPlayService.State.Playing, service.getmState());
		MediaPlayer player = service.getmPlayer();

		start(service, "com.dorvetra.migu.huibenservice.action.PAUSE");
		start(service, "com.dorvetra.migu.huibenservice.action.PLAY");
		assertSame("a paused track resumes on the same player", player, service.getmPlayer());

		start(service, "com.dorvetra.migu.huibenservice.action.STOP");
		assertNull(service.getmPlayer());
		assertEquals("[Preparing, Playing, Paused, Playing, Stopped]", states.toString());
	}

	private static void start(HuibenPlayService service, String action) {
		service.onStartCommand(new Intent(action).putExtra("url", URL), 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
