package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvetra.common.Manager;
import com.dorvetra.dorvetra.V1Modules;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The book store lists the server's books, a series lists its books, the shelf lists the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class DorveTraMainActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void storeListsBooksAndTapOpensDetail() throws Exception {
		DorveTraMainActivity act = Robolectric.buildActivity(DorveTraMainActivity.class, new Intent()).setup().get();
		tap(V1Modules.waitForText(act.getWindow().getDecorView(), "恐龙王国"));
		assertEquals("b3", nextStarted(DorveTraDetailActivity.class).getStringExtra(DorveTraDetailActivity.INTENT_ORID));
	}

	@Test
	public void seriesTabOpensASeriesThatListsItsBooks() throws Exception {
		DorveTraMainActivity store = Robolectric.buildActivity(DorveTraMainActivity.class, new Intent()).setup().get();
		View series = V1Modules.waitForText(store.getWindow().getDecorView(), "专辑");
		series.performClick();
		series = V1Modules.waitForText(store.getWindow().getDecorView(), "小动物成长绘本");
		while (!series.hasOnClickListeners()) series = (View) series.getParent();
		series.performClick();

		DorveTraSeriesActivity act = Robolectric.buildActivity(DorveTraSeriesActivity.class, nextStarted(DorveTraSeriesActivity.class)).setup().get();
		View root = act.getWindow().getDecorView();
		tap(V1Modules.waitForText(root, "小鸭子学游泳"));
		assertNotNull(V1Modules.find(root, "小兔子学走路"));
		assertNull("no other book", V1Modules.find(root, "小熊过河"));
		assertEquals("b5", nextStarted(DorveTraDetailActivity.class).getStringExtra(DorveTraDetailActivity.INTENT_ORID));
	}

	@Test
	public void shelfListsTheBookDownloadedFromTheStore() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Manager.getInstance().getDownloadClient().bindService();
		DorveTraMainActivity store = Robolectric.buildActivity(DorveTraMainActivity.class, new Intent()).setup().get();
		row(V1Modules.waitForText(store.getWindow().getDecorView(), "小熊过河")).findViewById(R.id.xingbookitemui_optionbtn).performClick();
		DatabaseHelper db = Manager.getInstance().getDatabaseHelper();
		for (int i = 0; i < 100 && db.getShelfBookDownState("b1") != 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		MyDownDorveTraActivity shelf = Robolectric.buildActivity(MyDownDorveTraActivity.class).setup().get();
		View root = shelf.getWindow().getDecorView();
		assertNotNull("downloaded book on the shelf", V1Modules.waitForText(root, "小熊过河"));
		assertNull("only downloaded books", V1Modules.find(root, "恐龙王国"));
	}

	static DorveTraListItemUI row(View v) {
		while (!(v instanceof DorveTraListItemUI)) v = (View) v.getParent();
		return (DorveTraListItemUI) v;
	}

	/** Taps the body of the list row that shows the text view. */
	static void tap(View text) {
		ViewGroup container = (ViewGroup) row(text).getChildAt(0);
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child.hasOnClickListeners() && !(child instanceof Button)) {
				child.performClick();
				return;
			}
		}
	}

	static Intent nextStarted(Class<? extends Activity> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}
