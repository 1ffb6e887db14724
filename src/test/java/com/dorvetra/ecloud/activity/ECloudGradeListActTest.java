package com.dorvetra.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.ecloud.bean.ECloudCourseDetail;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.ecloud.view.ECloudCourseBookItemView;
import com.dorvetra.ecloud.view.ECloudMarkView;
import com.dorvetra.group.bean.Group;
import com.dorvetra.park.ParkServer;
import com.dorvetra.park.activity.FCViewAct;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.ui.TitleBarView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.V1ECloudEndpoints;

/** A class's course from the server, its contents, downloading and opening a course book, the teacher's class list and joining a class by invite code. */
@RunWith(RobolectricTestRunner.class)
public class ECloudGradeListActTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
		V1ECloudEndpoints.reset();
		Manager.getInstance().getDownloadClient().bindService(); // the client an earlier test bound: onto this test's service
		ECloudGradeDetailAct.setEcloudGradeDetail(null);
	}

	@Test
	public void gradeDetailShowsCourseAndItsContents() throws Exception {
		ParkServer.signIn("13800000002", "654321");
		XbResourceType.startResourceActivity(RuntimeEnvironment.getApplication(), new Group(XbResourceType.XBRESTYPE_COURSE));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ECloudGradeDetailAct act = Robolectric.buildActivity(ECloudGradeDetailAct.class, intent).setup().get();
		View root = act.getWindow().getDecorView();
		assertNotNull("current content", V1Modules.waitForText(root, "动物们想尝一口月亮"));
		ListView lv = find(root, ListView.class);
		lv.setSelection(lv.getCount() - 1);
		assertNotNull("class topic", V1Modules.waitForText(root, "今天的故事课真好玩"));
		lv.setSelection(0);
		assertNotNull(V1Modules.waitForText(root, "共3课>"));

		V1Modules.find(root, "共3课>").performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals("c1", next.getStringExtra(ECloudCourseDetailAct.INTENT_COURSEID));
		assertEquals("g1", next.getStringExtra(ECloudCourseDetailAct.INTENT_GRADEID));
		assertTrue(next.getBooleanExtra(ECloudCourseDetailAct.INTENT_ISTEACHER, false));
		View course = Robolectric.buildActivity(ECloudCourseDetailAct.class, next).setup().get().getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(course, "小熊学会了过河的办法"));
		assertEquals("春季故事课", find(course, TitleBarView.class).title);
		assertNotNull(V1Modules.find(course, "动物们想尝一口月亮"));
		assertNotNull(V1Modules.find(course, "认识十种恐龙"));
	}

	@Test
	public void teacherMarksOpenContentDownloadsItAndLaterContentStaysLocked() throws Exception {
		ParkServer.signIn("13800000002", "654321");
		Intent intent = new Intent().putExtra(ECloudCourseDetailAct.INTENT_COURSEID, "c1")
				.putExtra(ECloudCourseDetailAct.INTENT_GRADEID, "g1").putExtra(ECloudCourseDetailAct.INTENT_ISTEACHER, true);
		new File(Constant.BOOK_SHELF_PATH, "b2.orf").delete();
		ECloudCourseDetailAct act = Robolectric.buildActivity(ECloudCourseDetailAct.class, intent).setup().get();
		View root = act.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "认识十种恐龙"));
		View current = item(root, "动物们想尝一口月亮");

		current.findViewById(2).performClick();
		find(root, ECloudMarkView.class).findViewById(1).performClick();
		awaitToast("标记");
		assertEquals("标记成功！", ShadowToast.getTextOfLatestToast());
		ECloudCourseDetail onServer = (ECloudCourseDetail) ECloudService.getInstance().getCourseDetail("c1", "g1").getObj();
		assertTrue(onServer.getContents().get(1).isComplete());

		item(root, "认识十种恐龙").findViewById(3).performClick();
		assertEquals("当前课还未解锁，请先学习其他课~", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Button operate = (Button) current.findViewById(3);
		operate.performClick();
		for (int i = 0; i < 200 && !"打开".contentEquals(operate.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		operate.performClick();
		OpenBookAct opener = Robolectric.buildActivity(OpenBookAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
		assertEquals(FCViewAct.class.getName(), shadowOf(opener).getNextStartedActivity().getComponent().getClassName());
		assertEquals("b2", Manager.getInstance().getReader().getBookId());
		View again = Robolectric.buildActivity(ECloudCourseDetailAct.class, intent).setup().get().getWindow().getDecorView();
		assertNotNull("the downloaded book stays openable", V1Modules.waitForText(again, "打开"));
	}

	@Test
	public void gradeListAsksToSignInThenLoadsOnTap() throws Exception {
		ParkServer.signOut();
		ECloudGradeListAct list = Robolectric.buildActivity(ECloudGradeListAct.class).setup().get();
		View root = list.getWindow().getDecorView();
		View failed = V1Modules.waitForText(root, "获取数据失败:请先登录，轻触屏幕重试！");
		assertNotNull(failed);
		ParkServer.signIn("13800000002", "654321");
		((View) failed.getParent()).performClick();
		assertNotNull(V1Modules.waitForText(root, "大一班"));
	}

	@Test
	public void teacherSwitchesClassFromGradeList() throws Exception {
		ParkServer.signIn("13800000002", "654321");
		ActivityController<ECloudGradeDetailAct> detail = Robolectric.buildActivity(ECloudGradeDetailAct.class).setup();
		View root = detail.get().getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(root, "动物们想尝一口月亮"));
		tap(find(root, TitleBarView.class));
		Intent forList = shadowOf(detail.get()).getNextStartedActivityForResult().intent;

		ECloudGradeListAct list = Robolectric.buildActivity(ECloudGradeListAct.class, forList).setup().get();
		View listRoot = list.getWindow().getDecorView();
		assertNotNull(V1Modules.waitForText(listRoot, "中二班"));
		assertNotNull(V1Modules.find(listRoot, "班主任：王老师"));
		ListView lv = find(listRoot, ListView.class);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());

		shadowOf(detail.get()).receiveResult(forList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		detail.pause().resume();
		assertNotNull("second class's current content", V1Modules.waitForText(root, "小蛇吃了什么"));
	}

	@Test
	public void unboundUserJoinsClassByInviteCode() throws Exception {
		ParkServer.signIn("13800000001", "123456");
		ECloudGradeDetailAct detail = Robolectric.buildActivity(ECloudGradeDetailAct.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(detail).getNextStartedActivity();
			Thread.sleep(25);
		}
		assertEquals(EcloudInviteAct.class.getName(), next.getComponent().getClassName());
		assertTrue(detail.isFinishing());

		EcloudInviteAct invite = Robolectric.buildActivity(EcloudInviteAct.class, next).setup().get();
		View root = invite.getWindow().getDecorView();
		EditText code = find(root, EditText.class);
		View submit = ((ViewGroup) code.getParent()).getChildAt(3);
		code.setText("123");
		submit.performClick();
		assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
		code.setText("11112222");
		submit.performClick();
		awaitToast("操作失败");
		assertEquals("操作失败:邀请码无效", ShadowToast.getTextOfLatestToast());
		code.setText("20160901");
		submit.performClick();
		awaitToast("操作成功");
		Intent opened = shadowOf(invite).getNextStartedActivity();
		assertEquals(ECloudGradeDetailAct.class.getName(), opened.getComponent().getClassName());

		// the server keeps the user in the class, as a parent: no class list option
		ECloudGradeDetailAct.setEcloudGradeDetail(null);
		ECloudGradeDetailAct again = Robolectric.buildActivity(ECloudGradeDetailAct.class, opened).setup().get();
		assertNotNull(V1Modules.waitForText(again.getWindow().getDecorView(), "动物们想尝一口月亮"));
		assertNull(find(again.getWindow().getDecorView(), TitleBarView.class).optionText);
	}

	static View item(View root, String brief) {
		View v = V1Modules.find(root, brief);
		while (!(v instanceof ECloudCourseBookItemView)) v = (View) v.getParent();
		return v;
	}

	static void awaitToast(String start) throws InterruptedException {
		for (int i = 0; i < 200 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** A tap on the right end of the view (the title bar's option). */
	static void tap(View v) {
		float x = v.getWidth() - 1;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}
}
