package com.dorvetra.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorvetra.migu.R;

import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.park.ParkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubStore;

/** My orders lists the books the signed-in user has paid for, and only those. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void listsPaidOrdersOnly() throws Exception {
		StubStore st = StubStore.get();
		st.order("u1", "h3");
		st.setPaid("u1", "b3");
		ParkServer.signIn("13800000001", "123456");

		MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertNotNull("paid book listed", V1Modules.waitForText(act.getWindow().getDecorView(), "恐龙王国"));
		assertNull("unpaid order not listed", V1Modules.find(act.getWindow().getDecorView(), "彩虹色的花"));
	}

	@Test
	public void aTapOnTheListsEndAsksForTheOrdersAfterThoseShown() throws Exception {
		StubStore.get().setPaid("u1", "b3");
		ParkServer.signIn("13800000001", "123456");
		MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		assertNotNull(V1Modules.waitForText(act.getWindow().getDecorView(), "恐龙王国"));
		View footer = (View) V1Modules.find(act.getWindow().getDecorView(), act.getString(R.string.app_slogan)).getParent().getParent();
		ListView list = (ListView) footer.getParent();
		int rows = list.getAdapter().getCount();

		footer.performClick();
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("the book is not listed again", rows, list.getAdapter().getCount());
	}
}
