package com.dorvetra.baike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetra.baike.bean.BaikeBean;
import com.dorvetra.common.Constant;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.helper.FilterHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.V1GroupEndpoints;

/** The encyclopedia lists the server's entries, a tap opens an entry, a comment posted on it is stored and listed, the comments page loads more at the list's end only. */
@RunWith(RobolectricTestRunner.class)
public class XingBaikeMainActivityTest {

	@Before
	public void setUp() throws Exception {
		V1Modules.setUp();
		V1GroupEndpoints.reset();
		new File(Constant.SHAIXUAN_FILE).delete(); // a filter document cached before the encyclopedia's
		FilterHelper.clear();
		ParkServer.signOut();
	}

	@Test
	public void listShowsEntriesAndTapOpensDetail() throws Exception {
		XingBaikeMainActivity main = Robolectric.buildActivity(XingBaikeMainActivity.class).setup().get();
		ListView list = ParkServer.find(main.getWindow().getDecorView(), ListView.class);
		ParkServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals(4, list.getAdapter().getCount()); // three entries and the loading-more row
		assertEquals("怎样培养孩子的阅读习惯", ((BaikeBean) list.getAdapter().getItem(1)).getName());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 0, 4, 4); // scrolled to the end: the next (empty) page adds nothing
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ParkServer.waitFor(() -> !main.isLoadingMore());
		assertEquals(4, list.getAdapter().getCount());

		list.getAdapter().getView(0, null, list).performClick();
		BaikeDetailActivity detail = Robolectric.buildActivity(BaikeDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertNotNull("expert's idea", V1Modules.waitForText(detail.getWindow().getDecorView(), "咬手指是宝宝认识世界的方式，一岁前不必强行制止。"));
		assertEquals("[推荐]宝宝为什么爱咬手指[age_0-3]", text(detail, R.id.baike_detail_tv_title));
		assertEquals("12", text(detail, R.id.baike_detail_tv_like));
	}

	@Test
	public void commentIsStoredAndListed() throws Exception {
		ParkServer.signIn("13800000001", "123456");
		BaikeDetailActivity detail = detail("bk2");
		detail.findViewById(R.id.baike_detail_tv_post).performClick();
		Intent commentIntent = shadowOf(detail).getNextStartedActivity();
		BaikeCommentActivity comment = Robolectric.buildActivity(BaikeCommentActivity.class, commentIntent).setup().get();
		assertNotNull("entry's thread", V1Modules.waitForText(comment.getWindow().getDecorView(), "怎样培养孩子的阅读习惯"));
		ParkServer.find(comment.findViewById(R.id.group_topic_detail_reply), EditText.class).setText("我们每晚读一本");
		comment.findViewById(R.id.group_topic_detail_reply_send).performClick();
		ParkServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("回复"));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		// the same screen lists the reply and counts it in its header
		assertNotNull("comment listed", V1Modules.waitForText(comment.getWindow().getDecorView(), "我们每晚读一本"));
		assertEquals("1", text(comment, R.id.group_topic_detail_header_postnum));
		BaikeCommentActivity again = Robolectric.buildActivity(BaikeCommentActivity.class, commentIntent).setup().get();
		assertNotNull("comment stored", V1Modules.waitForText(again.getWindow().getDecorView(), "我们每晚读一本"));
	}

	@Test
	public void commentsFooterLoadsOnlyWhenScrolledToTheEnd() throws Exception {
		BaikeCommentActivity comment = Robolectric.buildActivity(BaikeCommentActivity.class,
				new Intent().putExtra(BaikeCommentActivity.INTENT_BAIKEID, "bk2")).setup().get();
		View root = comment.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "每天固定时间亲子共读，让孩子自己挑书。"));
		assertNotNull("footer waits for the user", V1Modules.waitForText(root, "加载更多"));
		ListView list = ParkServer.find(root, ListView.class);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertNotNull(V1Modules.waitForText(root, "没有更多回复内容~"));
	}

	@Test
	public void likeIsStoredAndUndone() throws Exception {
		ParkServer.signIn("13800000001", "123456");
		BaikeDetailActivity detail = detail("bk2");
		detail.findViewById(R.id.baike_detail_tv_like).performClick();
		assertNotNull(V1Modules.waitForText(detail.getWindow().getDecorView(), "31"));
		assertEquals("31", text(detail("bk2"), R.id.baike_detail_tv_like));
		detail.findViewById(R.id.baike_detail_tv_like).performClick();
		assertNotNull(V1Modules.waitForText(detail.getWindow().getDecorView(), "30"));
		assertEquals("30", text(detail("bk2"), R.id.baike_detail_tv_like));
	}

	@Test
	public void failuresAreShown() throws Exception {
		BaikeDetailActivity missing = Robolectric.buildActivity(BaikeDetailActivity.class,
				new Intent().putExtra(BaikeDetailActivity.INTENT_BAIKEID, "bk9")).setup().get();
		assertNotNull(V1Modules.waitForText(missing.getWindow().getDecorView(), "获取数据失败:资源不存在，轻触屏幕重试！"));

		BaikeCommentActivity comment = Robolectric.buildActivity(BaikeCommentActivity.class,
				new Intent().putExtra(BaikeCommentActivity.INTENT_BAIKEID, "bk1")).setup().get();
		assertNotNull(V1Modules.waitForText(comment.getWindow().getDecorView(), "宝宝为什么爱咬手指"));
		ParkServer.find(comment.findViewById(R.id.group_topic_detail_reply), EditText.class).setText("匿名评论");
		comment.findViewById(R.id.group_topic_detail_reply_send).performClick();
		assertNotNull("signed out: asked to sign in", V1Modules.waitForText(comment.getWindow().getDecorView(), "您还没有登录！"));
	}

	@Test
	public void commentTapBeforeTheEntryLoadsIsIgnored() throws Exception {
		BaikeDetailActivity detail = Robolectric.buildActivity(BaikeDetailActivity.class,
				new Intent().putExtra(BaikeDetailActivity.INTENT_BAIKEID, "bk2")).setup().get();
		detail.findViewById(R.id.baike_detail_tv_post).performClick();
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		ParkServer.waitFor(() -> detail.findViewById(R.id.baike_detail_sv_content).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.baike_detail_tv_post).performClick();
		assertEquals(BaikeCommentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** The entry's detail as XbResourceType opens it, once loaded. */
	private static BaikeDetailActivity detail(String id) throws InterruptedException {
		BaikeDetailActivity act = Robolectric.buildActivity(BaikeDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BaikeDetailActivity.class).putExtra(BaikeDetailActivity.INTENT_BAIKEID, id)).setup().get();
		ParkServer.waitFor(() -> act.findViewById(R.id.baike_detail_sv_content).getVisibility() == View.VISIBLE);
		return act;
	}

	private static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
