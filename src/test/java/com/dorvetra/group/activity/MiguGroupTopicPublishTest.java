package com.dorvetra.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bribeno.module.user.V2User;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.utilsUI.RichTextEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.V2Endpoints;

/** P17: a parent publishes a topic to a circle; its text reaches the server intact and the screen returns the topic id. */
@RunWith(RobolectricTestRunner.class)
public class MiguGroupTopicPublishTest {

	@Test
	public void topicIsPublishedToTheCircle() throws Exception {
		V2User.asU1();
		ParkServer.signIn("13800000001", "123456");
		V2Endpoints.TOPICS.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguGroupTopicPublish.class)
				.putExtra(MiguGroupTopicPublish.INTENT_GROUP_ID, 2).putExtra(MiguGroupTopicPublish.INTENT_GROUP_NAME, "亲子游戏圈");
		MiguGroupTopicPublish act = Robolectric.buildActivity(MiguGroupTopicPublish.class, intent).setup().get();
		((EditText) act.findViewById(R.id.migu_grouptopic_publish_topictitle)).setText("周末去哪玩");
		RichTextEditor body = act.findViewById(R.id.migu_grouptopic_publish_topiccontext);
		((EditText) ((ViewGroup) body.getChildAt(0)).getChildAt(0)).setText("公园&野餐");
		((ViewGroup) act.findViewById(R.id.migu_grouptopic_publish_headlayout)).getChildAt(2).performClick();
		V2User.await(act::isFinishing);
		assertEquals("2|周末去哪玩|<p>公园&amp;野餐</p>", V2Endpoints.TOPICS.get(0));
		assertEquals(1, shadowOf(act).getResultIntent().getIntExtra(MiguGroupTopicPublish.INTENT_TOPIC_ID, 0));
	}
}
