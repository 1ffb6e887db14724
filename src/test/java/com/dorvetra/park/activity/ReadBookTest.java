package com.dorvetra.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.bribeno.module.user.V2User;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.GalleryFlow;
import com.dorvetra.ui.item.FrameItemView;
import com.dorvetra.ui.item.VideoItemView;
import com.dorvetra.ui.overclass.SeekBarControlView;
import com.dorvetra.ui.overclass.VideoView;
import com.dorvetra.ui.page.BasePageView;
import com.dorvetra.ui.readingview.ReadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import cn.tallenix.xbook.item.FrameAniItem;
import cn.tallenix.xbook.item.VideoItem;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.ItemAnimaImage;
import cn.tallenix.xbook.util.ItemLayout;
import cn.tallenix.xbook.util.ItemOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.OrfBook;

@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {

	@Test
	public void downloadsABookOpensItsCoverPicksAPageAndReadsToTheBackCover() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		V1Modules.setUp();
		ParkServer.signIn("13800000001", "123456");
		DorveTraMainActivity store = Robolectric.buildActivity(DorveTraMainActivity.class, new Intent()).setup().get();
		View row = V1Modules.waitForText(store.getWindow().getDecorView(), "小熊过河");
		while (!(row instanceof DorveTraListItemUI)) row = (View) row.getParent();
		Button option = (Button) row.findViewById(R.id.xingbookitemui_optionbtn);
		option.performClick();
		V2User.await(() -> "打开".contentEquals(option.getText()));
		assertEquals("打开", option.getText().toString());
		option.performClick();
		V2User.await(() -> shadowOf(store).peekNextStartedActivity() != null);
		Intent open = shadowOf(store).getNextStartedActivity();
		assertEquals(OpenBookAct.class.getName(), open.getComponent().getClassName());
		OpenBookAct opener = Robolectric.buildActivity(OpenBookAct.class, open).setup().get();
		Intent cover = shadowOf(opener).getNextStartedActivity();
		assertEquals(FCViewAct.class.getName(), cover.getComponent().getClassName());
		assertEquals(OrfBook.NAME, Manager.getInstance().getReader().getBook().getName());

		ActivityController<FCViewAct> fc = Robolectric.buildActivity(FCViewAct.class, cover).setup();
		View startRead = fc.get().findViewById(R.id.fc_control_img_startRead);
		assertTrue(startRead.getWidth() > 0 && startRead.getHeight() > 0);
		startRead.performClick();
		Intent reading = shadowOf(fc.get()).getNextStartedActivity();
		assertEquals(ReadingAct.class.getName(), reading.getComponent().getClassName());

		ActivityController<ReadingAct> rc = Robolectric.buildActivity(ReadingAct.class, reading).setup();
		ReadingAct act = rc.get();
		ReadingView view = (ReadingView) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		View item = view.getCurrentPageView().getChildAt(0);
		assertTrue(item.getLeft() >= 0 && item.getTop() >= 0 && item.getWidth() > 0 && item.getRight() <= view.getWidth());
		// the page left and entered again, as the reader turns back to it, shows its web item's page again
		BasePageView first = view.getCurrentPageView();
		WebView web = ParkServer.find(first, WebView.class);
		first.beforeLeave();
		first.afterLeave();
		first.beforeEnter();
		first.afterEnter();
		assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
		// a looping frame item of a single frame on that page keeps showing its frame as it plays
		FrameAniItem frames = new FrameAniItem();
		frames.setItemLayout(new ItemLayout(new Bound(10, 20, 100, 50), 0));
		frames.setItemOption(new ItemOption(true, false, false, false, false, false));
		frames.setFrameAniImageSum(1);
		frames.setAnimaImages(new ItemAnimaImage[] {new ItemAnimaImage(1, 100)});
		FrameItemView frame = new FrameItemView(act, first, frames, act.getDisplayHelper(), Manager.getInstance().getReader());
		frame.beforeEnter();
		frame.itemMediaPlay(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Canvas canvas = new Canvas();
		frame.draw(canvas);
		assertNotEquals("", ShadowCanvas.visualize(canvas));
		frame.itemMediaPause(false);
		// a three-frame item played to its last frame, which is its end frame, and stopped there (or
		// paused, then stopped) shows its first frame when it is played again
		FrameAniItem three = new FrameAniItem();
		three.setItemLayout(new ItemLayout(new Bound(10, 20, 100, 50), 0));
		three.setItemOption(new ItemOption(false, false, false, false, false, false));
		three.setFrameAniImageSum(3);
		three.setEndFrame(2);
		three.setAnimaImages(new ItemAnimaImage[] {new ItemAnimaImage(1, 100), new ItemAnimaImage(1, 100), new ItemAnimaImage(1, 100)});
		for (boolean paused : new boolean[] {false, true}) {
			FrameItemView last = new FrameItemView(act, first, three, act.getDisplayHelper(), Manager.getInstance().getReader());
			last.beforeEnter();
			last.itemMediaPlay(false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(300); // the third frame is decoded on a thread of its own
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (paused)
				last.itemMediaPause(false);
			last.itemMediaStop(false);
			last.itemMediaPlay(false);
			canvas = new Canvas();
			last.draw(canvas);
			assertNotEquals("", ShadowCanvas.visualize(canvas));
			last.itemMediaPause(false);
		}
		// a looping video item on that page starts again at its end, and a tap on it still pauses it
		VideoItem clip = new VideoItem();
		clip.setItemLayout(new ItemLayout(new Bound(10, 20, 100, 50), 0));
		clip.setItemOption(new ItemOption(true, false, false, false, false, false));
		clip.setVideoIndex(2);
		clip.setVideoThumbIndex(1);
		VideoItemView video = new VideoItemView(act, first, clip, act.getDisplayHelper(), Manager.getInstance().getReader());
		video.beforeEnter();
		video.afterEnter();
		VideoView screen = (VideoView) video.getChildAt(0);
		screen.surfaceCreated(screen.getHolder()); // the surface a device gives the video
		video.itemMediaPlay(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // past its end (a second)
		assertTrue(screen.isPlaying());
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(screen.isPlaying());
		video.beforeLeave();
		act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent picker = shadowOf(act).getNextStartedActivity();
		assertEquals(CoverFlowAct.class.getName(), picker.getComponent().getClassName());
		CoverFlowAct flow = Robolectric.buildActivity(CoverFlowAct.class, picker).setup().get();
		GalleryFlow gallery = (GalleryFlow) flow.findViewById(R.id.gallery_flow);
		gallery.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		gallery.performItemClick(null, 3, 3);
		assertTrue(flow.isFinishing());
		shadowOf(act).receiveResult(picker, shadowOf(flow).getResultCode(), null);
		assertEquals(3, view.getCurrentPage());

		List<Integer> seen = new ArrayList<Integer>();
		seen.add(view.getCurrentPage());
		for (int i = 0; i < 60 && !act.isFinishing(); i++) { // the last page's audio ends on 下一页
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			if (seen.get(seen.size() - 1) != view.getCurrentPage())
				seen.add(view.getCurrentPage());
		}
		assertEquals(Arrays.asList(3, 4, 5), seen);
		Intent back = shadowOf(act).getNextStartedActivity();
		assertEquals(BCViewAct.class.getName(), back.getComponent().getClassName());
		assertTrue(act.isFinishing());
		ActivityController<BCViewAct> bc = Robolectric.buildActivity(BCViewAct.class, back).setup();

		// closing the back cover and the book (Android destroys finished screens) logs a completed study
		bc.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bc.pause().stop().destroy();
		fc.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fc.pause().stop().destroy();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ManagerInterface.threadPool;
		ParkServer.waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
		MutilIntelActivity intel = Robolectric.buildActivity(MutilIntelActivity.class).setup().get();
		ListView log = ParkServer.find(intel.getWindow().getDecorView(), ListView.class);
		ParkServer.waitFor(() -> log.getAdapter().getCount() > 0);
		assertEquals("语言能力", log.getAdapter().getItem(0));

		// the book opened again in a new reader: its music page's seek bar belongs to that reader
		rc.pause().stop().destroy();
		ReadingAct again = Robolectric.buildActivity(ReadingAct.class, new Intent(reading).putExtra(ReadingAct.EXTRA_PAGE_ID, 2)).setup().get();
		assertSame(again, ParkServer.find(again.getWindow().getDecorView(), SeekBarControlView.class).getContext());
	}

	@Test
	public void aMissingBookSaysItCannotBeOpened() {
		Robolectric.buildActivity(OpenBookAct.class, new Intent().putExtra(OpenBookAct.EXTRA_BOOK_ID, "zz9")).setup();
		assertEquals("书本文件出错，无法打开", ShadowToast.getTextOfLatestToast());
	}
}
