package com.dorvetra.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.V2Endpoints;

/** A parent publishes a topic to a circle; its text reaches the server intact and the screen returns the topic id. */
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

	/** 发布到 opens the circle list (with each circle's picture); the circle tapped there takes the topic, and the list then counts it. */
	@Test
	public void topicGoesToTheCircleChosenInTheList() throws Exception {
		V2User.asU1();
		ParkServer.signIn("13800000001", "123456");
		V2Endpoints.TOPICS.clear();
		MiguGroupTopicPublish act = Robolectric.buildActivity(MiguGroupTopicPublish.class).setup().get();
		act.findViewById(R.id.migu_grouptopic_publish_bottomlayout).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		MiguGroupListActivity list = Robolectric.buildActivity(MiguGroupListActivity.class, asked.intent).setup().get();
		ListView rows = ParkServer.find(list.getWindow().getDecorView(), ListView.class);
		V2User.await(() -> rows.getChildCount() > 2);
		((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
		shadowOf(act).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		V2User.await(() -> "亲子游戏圈".equals(((TextView) act.findViewById(R.id.migu_grouptopic_publish_grouptext)).getText().toString()));
		assertEquals("亲子游戏圈", ((TextView) act.findViewById(R.id.migu_grouptopic_publish_grouptext)).getText().toString());
		((EditText) act.findViewById(R.id.migu_grouptopic_publish_topictitle)).setText("周末去哪玩");
		RichTextEditor body = act.findViewById(R.id.migu_grouptopic_publish_topiccontext);
		((EditText) ((ViewGroup) body.getChildAt(0)).getChildAt(0)).setText("公园野餐");
		((ViewGroup) act.findViewById(R.id.migu_grouptopic_publish_headlayout)).getChildAt(2).performClick();
		V2User.await(act::isFinishing);
		ListView again = ParkServer.find(Robolectric.buildActivity(MiguGroupListActivity.class).setup().get().getWindow().getDecorView(), ListView.class);
		V2User.await(() -> again.getChildCount() > 2);
		assertEquals("话题:1", ((TextView) again.getChildAt(1).findViewById(R.id.migu_group_list_item_topicnum)).getText().toString());
	}
}
