package com.dorvetra.cinema.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dorvetra.dorvetra.V1Modules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P10: the cinema's featured tab lists the server's videos. */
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
	}
}
