package com.dorvetra.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.V1GroupEndpoints;

/** "my topics" counts the signed-in user's topics, replies and replies to them, and lists them. */
@RunWith(RobolectricTestRunner.class)
public class GroupMyTopicMainActivityTest {

	@Before
	public void setUp() throws Exception {
		V1Modules.setUp();
		V1GroupEndpoints.reset();
		GroupListActivityTest.signIn();
	}

	@After
	public void signOut() throws Exception {
		ParkServer.signOut();
	}

	@Test
	public void myTopicsAndPostsAreTheUsersOwn() throws Exception {
		Activity main = Robolectric.buildActivity(GroupMyTopicMainActivity.class, new Intent()).setup().get();
		GroupListActivityTest.await(() -> "1".equals(text(main, R.id.group_minetopic_info_mypublish)));
		assertEquals("1", text(main, R.id.group_minetopic_info_minepost));
		assertEquals("1", text(main, R.id.group_minetopic_info_postmine));
		assertEquals("暂无", text(main, R.id.group_minetopic_info_collect));

		main.findViewById(R.id.group_minetopic_mypublish).performClick();
		Activity topics = Robolectric.buildActivity(GroupMineTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertNotNull(V1Modules.waitForText(GroupListActivityTest.root(topics), "周末去公园"));
		assertNull(V1Modules.find(GroupListActivityTest.root(topics), "下雨天玩什么"));

		main.findViewById(R.id.group_minetopic_minepost).performClick();
		Activity posts = Robolectric.buildActivity(GroupMinePostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertNotNull(V1Modules.waitForText(GroupListActivityTest.root(posts), "回复 月亮船：我们家玩拼图"));

		main.findViewById(R.id.group_minetopic_postmine).performClick();
		Activity toMe = Robolectric.buildActivity(GroupMinePostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertNotNull(V1Modules.waitForText(GroupListActivityTest.root(toMe), "好主意"));
	}

	static String text(Activity a, int id) {
		return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
	}
}
