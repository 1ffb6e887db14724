package com.dorvetra.cinema.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvetra.cinema.ui.BlockVideoItemUI_DianYing;
import com.dorvetra.cinema.ui.BlockVideoItemUI_Series;
import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The cinema's featured tab lists the server's videos and series, and a tapped video plays. */
@RunWith(RobolectricTestRunner.class)
public class XingVideoMainActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void featuredTabListsVideos() throws Exception {
		Intent intent = new Intent().putExtra(XingVideoMainActivity.EXTRA_PAGE, 1);
		XingVideoMainActivity act = Robolectric.buildActivity(XingVideoMainActivity.class, intent).setup().get();
		assertNotNull("video listed", V1Modules.waitForText(act.getWindow().getDecorView(), "儿歌精选"));
		View tile = V1Modules.waitForText(act.getWindow().getDecorView(), "海洋探险"); // a series once, as its tile, in place of its episodes
		while (!(tile instanceof BlockVideoItemUI_Series)) tile = (View) tile.getParent();
		assertNotNull(V1Modules.find(tile, "共2集"));
		assertNull(V1Modules.find(act.getWindow().getDecorView(), "海洋探险 第1集"));
		tile.performClick();
		Intent series = shadowOf(act).getNextStartedActivity();
		assertEquals(XingVideoSeriesDetailActivity.class.getName(), series.getComponent().getClassName());
		assertEquals("vs1", series.getStringExtra(XingVideoSeriesDetailActivity.EXTRA_ID));
	}

	/** A tapped video plays from its own play link (the media), shows its times and is kept as seen. */
	@Test
	public void aTappedVideoPlaysShowsItsTimesAndIsKeptAsSeen() throws Exception {
		Intent intent = new Intent().putExtra(XingVideoMainActivity.EXTRA_PAGE, 1);
		XingVideoMainActivity act = Robolectric.buildActivity(XingVideoMainActivity.class, intent).setup().get();
		View tile = V1Modules.waitForText(act.getWindow().getDecorView(), "儿歌精选");
		while (!(tile instanceof BlockVideoItemUI_DianYing)) tile = (View) tile.getParent();
		tile.performClick();
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		try (InputStream media = new URL(video.getVideoPath()).openStream()) {
			assertEquals("RIFF", new String(media.readNBytes(4), "ISO-8859-1"));
		}
		// the device's player has the media ready: five minutes of it
		video.setDuration(5 * 60 * 1000);
		video.getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals("儿歌精选", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
		TextView total = player.findViewById(R.id.float_video_totalTime);
		assertEquals("/05:00", total.getText().toString());
		assertTrue(total.getWidth() > 0 && total.getRight() <= player.getWindow().getDecorView().getWidth());
		Cursor seen = Manager.getInstance().getDatabaseHelper().queryRecentList("recent_see");
		boolean kept = false;
		while (seen.moveToNext()) kept |= "v3".equals(seen.getString(seen.getColumnIndex("orid"))) && "儿歌精选".equals(seen.getString(seen.getColumnIndex("name")));
		seen.close();
		assertTrue("kept as seen", kept);
	}
}
