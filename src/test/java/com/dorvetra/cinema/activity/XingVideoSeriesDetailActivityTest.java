package com.dorvetra.cinema.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video series shows its full brief and lists its episodes, and the player plays the tapped one with the series as its list. */
@RunWith(RobolectricTestRunner.class)
public class XingVideoSeriesDetailActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void seriesListsEpisodesAndPlayerGetsTheSeries() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		XingVideoSeriesDetailActivity.start(host, XbResourceType.getSeriesType(XbResourceType.XBRESTYPE_VIDEO), "vs1", null);
		XingVideoSeriesDetailActivity series = Robolectric.buildActivity(XingVideoSeriesDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		View root = series.getWindow().getDecorView();
		View brief = V1Modules.waitForText(root, "跟着星宝去海底探险『点击查看详情』");
		assertNotNull("series brief", brief);
		brief.performClick();
		XingVideoBriefAct full = Robolectric.buildActivity(XingVideoBriefAct.class, shadowOf(series).getNextStartedActivity()).setup().get();
		assertEquals("跟着星宝去海底探险", ((TextView) full.findViewById(R.id.xingcinema_brief_tv_brief)).getText().toString());
		while (!(brief instanceof ListView)) brief = (View) brief.getParent();
		((ListView) brief).setSelection(1);
		View episode = V1Modules.waitForText(root, "海洋探险 第1集");
		assertNull("only the series' videos", V1Modules.find(root, "儿歌精选"));
		while (!episode.hasOnClickListeners()) episode = (View) episode.getParent();
		episode.performClick();

		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(series).getNextStartedActivity()).setup().get();
		for (int i = 0; i < 200 && player.getItemCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(2, player.getItemCount());
		assertEquals("海洋探险 第1集", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
		assertEquals(View.VISIBLE, player.findViewById(R.id.ibtn_video_play_next).getVisibility());
	}
}
