package com.dorvetra.group.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.view.TopicPopupView;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.V1GroupEndpoints;

/**
 * The group list, a group's topics, a topic with its replies, publishing a topic with an image,
 * replying, signing in, the rank and the group's info, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
		V1GroupEndpoints.reset();
		JoinedGroup.clear();
	}

	@After
	public void signOut() throws Exception {
		ParkServer.signOut();
	}

	@Test
	public void groupsTopicsAndRepliesLoad() throws Exception {
		Activity list = Robolectric.buildActivity(GroupListActivity.class, new Intent()).setup().get();
		assertNotNull(V1Modules.waitForText(root(list), "乐园活动"));
		tapRow(V1Modules.find(root(list), "亲子"));
		tapRow(V1Modules.waitForText(root(list), "亲子游戏"));

		Activity detail = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertNotNull(V1Modules.waitForText(root(detail), "周末去公园"));
		tapRow(V1Modules.waitForText(root(detail), "下雨天玩什么"));

		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("t1", next.getStringExtra(GroupTopicDetail.INTENT_TOPICID));
		Activity topic = Robolectric.buildActivity(GroupTopicDetail.class, next).setup().get();
		assertNotNull(V1Modules.waitForText(root(topic), "搭积木、捉迷藏都不错"));
		assertNotNull(V1Modules.waitForText(root(topic), "我们家玩拼图"));
		assertNotNull(V1Modules.find(root(topic), "下雨天玩什么"));
	}

	@Test
	public void publishedTopicWithImageAppearsInTheGroup() throws Exception {
		signIn();
		ActivityController<GroupDetailActivity> controller = openG1();
		GroupDetailActivity detail = controller.get();
		for (int i = 0; i < 100 && label(root(detail), "立即加入") == null; i++) tapTitleOption(detail);
		label(root(detail), "立即加入").performClick();
		await(() -> JoinedGroup.isJoined("g1"));
		for (int i = 0; i < 100 && shadowOf(detail).peekNextStartedActivityForResult() == null; i++) tapTitleOption(detail);
		Intent publishIntent = shadowOf(detail).getNextStartedActivityForResult().intent;

		GroupTopicPublish publish = Robolectric.buildActivity(GroupTopicPublish.class, publishIntent).setup().get();
		((EditText) publish.findViewById(R.id.leyuan_topic_publish_et_title)).setText("雪天堆雪人");
		((EditText) publish.findViewById(R.id.leyuan_topic_publish_et_content)).setText("手套要防水");
		V1Modules.find(root(publish), "户外").performClick();
		publish.findViewById(R.id.leyuan_topic_publish_img_img).performClick();
		publish.findViewById(TopicPopupView.BTN_ID_OPTION_PHOTO).performClick();
		File png = new File(publish.getCacheDir(), "snow.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		tapTitleOption(publish);
		await(publish::isFinishing);

		shadowOf(detail).receiveResult(publishIntent, 1, null);
		controller.pause().resume();
		assertNotNull(V1Modules.waitForText(root(detail), "雪天堆雪人"));
		assertEquals(1, V1GroupEndpoints.IMAGES.size());
		assertArrayEquals(Files.readAllBytes(png.toPath()), V1GroupEndpoints.IMAGES.values().iterator().next());
	}

	@Test
	public void publishingNeedsTitleContentAndTag() throws Exception {
		signIn();
		Intent intent = new Intent().putExtra(GroupTopicPublish.INTENT_GROUPID, "g1")
				.putExtra(GroupTopicPublish.INTENT_TAG_KEYS, new ArrayList<>(Arrays.asList(1, 2)))
				.putExtra(GroupTopicPublish.INTENT_TAG_VALUES, new ArrayList<>(Arrays.asList("室内", "户外")));
		GroupTopicPublish publish = Robolectric.buildActivity(GroupTopicPublish.class, intent).setup().get();
		publishExpecting(publish, "请输入标题！");
		((EditText) publish.findViewById(R.id.leyuan_topic_publish_et_title)).setText("雨天");
		publishExpecting(publish, "回复内容不能为空！");
		((EditText) publish.findViewById(R.id.leyuan_topic_publish_et_content)).setText("玩什么");
		publishExpecting(publish, "请选择一个标签！");
		assertFalse(publish.isFinishing());
	}

	@Test
	public void replyJoinsTheGroupAndShowsUnderTheTopic() throws Exception {
		signIn();
		GroupTopicDetail topic = Robolectric.buildActivity(GroupTopicDetail.class,
				new Intent().putExtra(GroupTopicDetail.INTENT_TOPICID, "t3")).setup().get();
		assertNotNull(V1Modules.waitForText(root(topic), "推荐《月亮，晚安》"));
		((EditText) topic.findViewById(R.id.leyuan_topic_detail_reply_edit)).setText("我也喜欢");
		topic.findViewById(R.id.group_topic_detail_reply_send).performClick();
		label(root(topic), "立即加入").performClick();
		await(() -> JoinedGroup.isJoined("g2"));
		topic.findViewById(R.id.group_topic_detail_reply_send).performClick();
		await(() -> ShadowToast.showedToast("回复成功"));
		assertTrue(ShadowToast.showedToast("回复成功"));
		// the open list keeps loading more at its end under the host, so the reply is looked for on the topic opened again
		GroupTopicDetail again = Robolectric.buildActivity(GroupTopicDetail.class,
				new Intent().putExtra(GroupTopicDetail.INTENT_TOPICID, "t3")).setup().get();
		assertNotNull(V1Modules.waitForText(root(again), "我也喜欢"));
	}

	@Test
	public void signingInRanksTheMemberAndTheInfoScreenLetsHimLeave() throws Exception {
		signIn();
		GroupDetailActivity detail = openG1().get();
		detail.findViewById(R.id.group_detail_img_join).performClick();
		await(() -> JoinedGroup.isJoined("g1"));
		detail.findViewById(R.id.group_detail_tv_signin).performClick();
		await(() -> "签到成功^_^".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.group_detail_tv_rank).performClick();
		Activity rank = Robolectric.buildActivity(GroupRankActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertNotNull(V1Modules.waitForText(root(rank), "经验 7"));
		assertEquals("1", GroupMyTopicMainActivityTest.text(rank, R.id.group_item_rank_top_od));
		assertNotNull(V1Modules.find(root(rank), "月亮船"));

		detail.findViewById(R.id.group_detail_img_join).performClick();
		Activity info = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("月亮船", GroupMyTopicMainActivityTest.text(info, R.id.group_info_tv_user));
		info.findViewById(R.id.group_info_img_join).performClick();
		await(() -> !JoinedGroup.isJoined("g1"));
		assertFalse(JoinedGroup.isJoined("g1"));
	}

	@Test
	public void unknownGroupShowsTheServersRefusal() throws Exception {
		Activity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra(GroupDetailActivity.INTENT_GROUPID, "gx")).setup().get();
		assertNotNull(V1Modules.waitForText(root(detail), "加载失败：圈子不存在,轻触屏幕重试！"));
	}

	static ActivityController<GroupDetailActivity> openG1() throws InterruptedException {
		ActivityController<GroupDetailActivity> c = Robolectric.buildActivity(GroupDetailActivity.class,
				new Intent().putExtra(GroupDetailActivity.INTENT_GROUPID, "g1")).setup();
		assertNotNull(V1Modules.waitForText(root(c.get()), "周末去公园"));
		return c;
	}

	static void publishExpecting(Activity publish, String toast) throws InterruptedException {
		tapTitleOption(publish);
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static void signIn() throws InterruptedException {
		ParkServer.signIn("13800000001", "123456");
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the right end of the screen's title bar (its option). */
	static void tapTitleOption(Activity a) throws InterruptedException {
		View bar = first(root(a), v -> v instanceof TitleBarView);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 5, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(25);
	}

	static View label(View root, String text) {
		return first(root, v -> v instanceof XbLabelView && v.isShown() && text.equals(((XbLabelView) v).text));
	}

	static View first(View v, Predicate<View> match) {
		if (match.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i), match);
			if (found != null) return found;
		}
		return null;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Taps the list row that shows the view. */
	static void tapRow(View v) {
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
	}
}
