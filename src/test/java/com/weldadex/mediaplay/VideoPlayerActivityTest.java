package com.weldadex.mediaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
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
		Intent intent = shadowOf(host).getNextStartedActivity();
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

		assertEquals("海洋探险 第1集", ((TextView) player.findViewById(R.id.tv_lesson_name)).getText().toString());
		// one item: no next episode
		assertEquals(View.GONE, player.findViewById(R.id.ibtn_video_play_next).getVisibility());

		// push to TV: the search list opens and, with no TV on the network, keeps searching
		player.findViewById(R.id.btn_push_screen).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.searching).getVisibility());
		assertEquals(0, WimoUtil.getInstance().getDeviceList().size());
	}

	@Test
	public void volumeDragFromSilenceFollowsTheFinger() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		VideoPlayActivity.startCurActivity(host, 0x060, "v1", "海洋探险 第1集", -1, null);
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		View video = player.findViewById(R.id.video_view);
		float x = video.getWidth() * 0.9f, y = video.getHeight() * 0.9f, step = video.getHeight() / 20f;

		// drag up a quarter of the height in five steps, on the right half: half the range
		long t = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			video.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 5 * step, 0));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
