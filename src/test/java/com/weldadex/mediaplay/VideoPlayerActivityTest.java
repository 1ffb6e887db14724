package com.weldadex.mediaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	@Test
	public void playerShowsItemAndSearchesTv() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		VideoPlayActivity.startCurActivity(host, 0x060, "v1", "海洋探险 第1集", -1, null);
		// The static starter only sends an intent; the player is then built from that same intent.
		Intent intent = shadowOf(host).getNextStartedActivity();
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

		assertEquals("海洋探险 第1集", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
		// one item: no next episode
		assertEquals(View.GONE, player.findViewById(R.id.ibtn_video_play_next).getVisibility());

		// push to TV: the search list opens and, with no TV on the network, keeps searching
		player.findViewById(R.id.btn_push_screen).performClick();
		// The latest popup is read from the application's shadow, whichever window showed it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.searching).getVisibility());
		// With no TV found, the device list stays empty and the searching view stays visible.
		assertEquals(0, WimoUtil.getInstance().getDeviceList().size());
	}
}
