package com.dorvetra.service.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;


import com.dorvetra.migu.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void boundClientDownloadsIntoAppStorageAndReportsAFailedOne() throws Exception {
		DownloadClient client = boundClient();
		Application app = RuntimeEnvironment.getApplication();
		final List<Integer> states = new ArrayList<Integer>();
		client.setStateChangeListener(new DownStateChangeListener() {
			@Override
			public void onStateChanged(String taskId, int type, int state) {
				states.add(state);
			}
		});
		String url = StubServer.HOST + "/media/story-1.mp3";
		client.requestDownload("story-1", "story", url, TaskItem.TASK_TYPE_TINGSTORY);
		for (int i = 0; i < 100 && !states.contains(TaskItem.TASK_STATE_DONE); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(states + " " + ShadowToast.getTextOfLatestToast(), states.contains(TaskItem.TASK_STATE_DONE));
		File file = new TaskItem("story-1", "story", url, TaskItem.TASK_TYPE_TINGSTORY).getNormalOrfFile();
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertTrue(client.getTasks().isEmpty());

		states.clear();
		client.requestDownload("story-x", "story", StubServer.HOST + "/none/story-x.mp3", TaskItem.TASK_TYPE_TINGSTORY);
		for (int i = 0; i < 100 && !states.contains(TaskItem.TASK_STATE_ERROR); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(states.toString(), states.contains(TaskItem.TASK_STATE_ERROR));
		assertEquals(app.getString(R.string.down_net_error), ShadowToast.getTextOfLatestToast());
		assertEquals(TaskItem.TASK_STATE_ERROR, client.getTask("story-x").getState());
	}

	@Test
	public void aPartFileLeftByAnEarlierRunIsDownloadedWholeAgain() throws Exception {
		DownloadClient client = boundClient();
		final List<Integer> states = new ArrayList<Integer>();
		client.setStateChangeListener(new DownStateChangeListener() {
			@Override
			public void onStateChanged(String taskId, int type, int state) {
				states.add(state);
			}
		});
		String url = StubServer.HOST + "/media/story-1.mp3";
		byte[] whole;
		try (InputStream in = new URL(url).openStream()) {
			whole = in.readAllBytes();
		}
		TaskItem item = new TaskItem("story-part", "story", url, TaskItem.TASK_TYPE_TINGSTORY);
		// the first bytes, as a run stopped mid-download leaves them; the server answers a range with the whole file
		Files.write(item.getTempOrfFile().toPath(), Arrays.copyOf(whole, whole.length / 2));

		client.requestDownload("story-part", "story", url, TaskItem.TASK_TYPE_TINGSTORY);
		for (int i = 0; i < 100 && !states.contains(TaskItem.TASK_STATE_DONE) && !states.contains(TaskItem.TASK_STATE_ERROR); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(states + " " + ShadowToast.getTextOfLatestToast(), states.contains(TaskItem.TASK_STATE_DONE));
		assertArrayEquals(whole, Files.readAllBytes(item.getNormalOrfFile().toPath()));
	}

	@Test
	public void aDeletedWaitingTaskIsNotDownloaded() throws Exception {
		DownloadClient client = boundClient();
		final List<String> done = new ArrayList<String>();
		client.setStateChangeListener(new DownStateChangeListener() {
			@Override
			public void onStateChanged(String taskId, int type, int state) {
				if (state == TaskItem.TASK_STATE_DONE) done.add(taskId);
			}
		});
		String url = StubServer.HOST + "/media/story-1.mp3";
		File second = new TaskItem("story-w2", "story", url, TaskItem.TASK_TYPE_TINGSTORY).getNormalOrfFile();
		second.delete();
		client.requestDownload("story-w1", "story", url, TaskItem.TASK_TYPE_TINGSTORY);
		client.requestDownload("story-w2", "story", url, TaskItem.TASK_TYPE_TINGSTORY); // waits for the first: one story at a time
		client.delete("story-w2");
		for (int i = 0; i < 100 && !done.contains("story-w1"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(300);
		assertTrue(done.toString(), done.contains("story-w1"));
		assertFalse(second.exists());
	}

	/** The client bound to a fresh service. */
	private static DownloadClient boundClient() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, DownloadService.class);
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(intent));
		DownloadClient client = DownloadClient.getInstance(app);
		shadowOf(Looper.getMainLooper()).idle();
		return client;
	}
}
