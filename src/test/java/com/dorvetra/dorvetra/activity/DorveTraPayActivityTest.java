package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.park.ParkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubStore;

/** Ordering a book on the phone bill with the SMS code: the charge answers unpaid, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DorveTraPayActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void phoneBillOrderStaysUnpaid() throws Exception {
		ParkServer.signIn("13800000001", "123456");
		Intent intent = new Intent().putExtra(DorveTraDetailActivity.INTENT_ORID, "b3");
		DorveTraDetailActivity detail = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
		assertNotNull(V1Modules.waitForText(detail.getWindow().getDecorView(), "恐龙王国"));
		click(V1Modules.find(detail.getWindow().getDecorView(), "立即购买"));

		DorveTraPayActivity pay = Robolectric.buildActivity(DorveTraPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		View root = pay.getWindow().getDecorView();
		edit(root, 0).setText("13800000001");
		click(V1Modules.find(root, "获取验证码"));
		awaitToast("短信验证码已发送");
		edit(root, 1).setText(StubStore.get().smsCode("13800000001"));
		Thread.sleep(600); // the screen ignores taps closer than 500 ms
		click(V1Modules.find(root, "立即订购"));
		awaitToast("订购");
		assertEquals("订购失败！计费失败", ShadowToast.getTextOfLatestToast());
		StubStore.Order order = StubStore.get().orders("u1").get(1);
		assertEquals("b3", order.itemId);
		assertFalse(order.paid);
	}

	static void awaitToast(String start) throws InterruptedException {
		for (int i = 0; i < 250 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void click(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	static EditText edit(View root, int index) {
		java.util.List<EditText> all = new java.util.ArrayList<>();
		edits(root, all);
		return all.get(index);
	}

	static void edits(View v, java.util.List<EditText> out) {
		if (v instanceof EditText) out.add((EditText) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
