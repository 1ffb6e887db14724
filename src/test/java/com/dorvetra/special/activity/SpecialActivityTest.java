package com.dorvetra.special.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmcc.migusso.sdk.ui.LoginActivity;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.activity.DorveTraMainActivity;
import com.dorvetra.dorvetra.activity.DorveTraPayActivity;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.MobilePayUtil;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.service.UserService;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.ui.item.BlockItemUI;
import com.dorvetra.ui.utilsUI.BuyButtonUI;
import com.dorvetra.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubStore;
import stubserver.V1SpecialEndpoints;

/** The monthly package screens, opened as the router opens them; ordering goes through MobilePayUtil and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		V1Modules.setUp();
		V1SpecialEndpoints.reset();
		ParkServer.signOut();
	}

	private SpecialActivity open(String orid) {
		SpecialBean bean = new SpecialBean(XbResourceType.XBRESTYPE_SPECIAL);
		bean.setOrid(orid);
		bean.setName("包月包");
		XbResourceType.startResourceActivity(app, bean);
		return Robolectric.buildActivity(SpecialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static void signIn() throws InterruptedException {
		ParkServer.signIn("13800000001", "123456");
		UserService.payMsisdn = null;
	}

	@Test
	public void packageListsItsBooksAndATapOpensOne() throws Exception {
		SpecialActivity act = open("p1");
		View root = act.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "星宝书月包"));
		int[] at = new int[2];
		act.findViewById(R.id.toolbar).getLocationInWindow(at);
		assertEquals(Utils.getStatusBarHeight(act), at[1]); // the title bar sits below the status bar
		assertNotNull(V1Modules.find(root, "￥ 10 元/月 "));
		assertNotNull(V1Modules.find(root, "共3本书"));
		assertNotNull(V1Modules.find(root, "未订购"));
		assertNotNull(V1Modules.find(root, "包内星宝书"));
		List<BlockItemUI> books = waitForViews(root, BlockItemUI.class);
		assertEquals(3, books.size());
		assertNotNull(V1Modules.find(root, "包月期间畅读包内全部星宝书"));
		Intent detail = tap(books.get(1), act);
		assertEquals(DorveTraDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("b2", detail.getStringExtra(DorveTraDetailActivity.INTENT_ORID));
		click(V1Modules.find(root, "更多 >"));
		assertEquals(DorveTraMainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderThroughMobilePayStaysUnpaid() throws Exception {
		signIn();
		MobilePayUtil.initHasSuc = true; // as park HomeActivity sets it once the pay SDK has started
		SpecialActivity act = open("p1");
		View root = act.getWindow().getDecorView();
		click(V1Modules.waitForText(root, "立即购买"));
		Intent payIntent = null;
		for (int i = 0; i < 200 && payIntent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			payIntent = shadowOf(act).getNextStartedActivity();
			Thread.sleep(25);
		}
		assertEquals(DorveTraPayActivity.class.getName(), payIntent.getComponent().getClassName());
		StubStore.Order order = StubStore.get().orders("u1").get(1);
		assertEquals("p1", order.itemId);

		DorveTraPayActivity pay = Robolectric.buildActivity(DorveTraPayActivity.class, payIntent).setup().get();
		Thread.sleep(600); // the pay screen ignores taps closer than 500 ms
		click(V1Modules.find(pay.getWindow().getDecorView(), "立即支付"));
		awaitToast("未支付");
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(order.paid);

		SpecialActivity again = open("p1");
		assertNotNull(V1Modules.waitForText(again.getWindow().getDecorView(), "未订购"));
	}

	@Test
	public void needBuyLinkOpensThePayScreenOnceLoaded() throws Exception {
		signIn();
		MobilePayUtil.initHasSuc = false;
		Intent link = new Intent(app, SpecialActivity.class).putExtra(SpecialActivity.INTENT_ORID, "p2")
				.putExtra(SpecialActivity.INTENT_NEEDBUY, "1"); // as GroupWebView opens it
		SpecialActivity act = Robolectric.buildActivity(SpecialActivity.class, link).setup().get();
		assertNotNull(V1Modules.waitForText(act.getWindow().getDecorView(), "恐龙科普包"));
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(DorveTraPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("p2", ((SpecialBean) pay.getSerializableExtra(DorveTraPayActivity.INTENT_XBRESOURCE)).getOrid());

		SpecialActivity plain = open("p2");
		assertNotNull(V1Modules.waitForText(plain.getWindow().getDecorView(), "恐龙科普包"));
		assertNull(shadowOf(plain).getNextStartedActivity());
	}

	@Test
	public void aPaidPackageShowsOrderedWithoutBuyButton() throws Exception {
		signIn();
		StubStore.get().order("u1", "p1", 1000);
		StubStore.get().setPaid("u1", "p1");
		SpecialActivity act = open("p1");
		View root = act.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "已订购"));
		assertTrue(views(root, BuyButtonUI.class).isEmpty());
	}

	@Test
	public void unknownPackageFailsAndBuyingSignedOutMakesNoOrder() throws Exception {
		View root = open("p9").getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "专题不存在"));

		SpecialActivity act = open("p1");
		click(V1Modules.waitForText(act.getWindow().getDecorView(), "立即购买"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, StubStore.get().orders("u1").size());
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homePackageMoreOpensTheStoriesPageWithBooksAndPackages() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView feed = home.findViewById(android.R.id.list);
		V1Modules.waitForText(feed, "星宝书");
		feed.setSelection(feed.getCount() - 2); // the user scrolls down to the package blocks
		View title = V1Modules.waitForText(feed, "星宝书月包");
		click(V1Modules.find((View) title.getParent(), "更多 >"));
		Intent stories = shadowOf(home).getNextStartedActivity();
		assertEquals("p1", stories.getStringExtra("orid"));
		SpecialDorveTraActivity act = Robolectric.buildActivity(SpecialDorveTraActivity.class, stories).setup().get();
		View root = act.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "月亮的味道"));
		click(V1Modules.find(root, "主题故事专题"));
		List<BlockItemUI> packs = waitForViews(root, BlockItemUI.class);
		assertEquals(2, packs.size());
		Intent special = tap(packs.get(1), act);
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("p2", special.getStringExtra(SpecialActivity.INTENT_ORID));
	}

	@Test
	public void storiesPageTopicTabTappedWhileBooksLoadShowsBoth() throws Exception {
		CountDownLatch slowNet = new CountDownLatch(1); // the app's three loader threads wait, as on a slow network
		for (int i = 0; i < 3; i++) ManagerInterface.threadPool.execute(() -> { try { slowNet.await(); } catch (InterruptedException e) { } });
		Intent stories = new Intent(app, SpecialDorveTraActivity.class).putExtra("orid", "p1");
		SpecialDorveTraActivity act = Robolectric.buildActivity(SpecialDorveTraActivity.class, stories).setup().get();
		View root = act.getWindow().getDecorView();
		click(V1Modules.find(root, "主题故事专题")); // before the first page of books is back
		slowNet.countDown();
		assertEquals(2, waitForViews(root, BlockItemUI.class).size());
		click(V1Modules.find(root, "热门故事"));
		assertNotNull(V1Modules.waitForText(root, "月亮的味道"));
	}

	@Test
	public void closedStoriesPageLeavesTheDownloadClient() throws Exception {
		Intent stories = new Intent(app, SpecialDorveTraActivity.class).putExtra("orid", "p1");
		ActivityController<SpecialDorveTraActivity> page = Robolectric.buildActivity(SpecialDorveTraActivity.class, stories).setup();
		assertNotNull(V1Modules.waitForText(page.get().getWindow().getDecorView(), "月亮的味道"));
		int listeners = Manager.getInstance().getDownloadClient().getViewDownloadListeners().size();
		page.pause().stop().destroy(); // the user leaves the page
		assertEquals(listeners - 1, Manager.getInstance().getDownloadClient().getViewDownloadListeners().size());
	}

	static <T> List<T> waitForViews(View root, Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200 && views(root, type).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return views(root, type);
	}

	static Intent tap(View item, Activity from) {
		item.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	static void click(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	static void awaitToast(String text) throws InterruptedException {
		for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static <T> List<T> views(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) out.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
		}
		return out;
	}
}
