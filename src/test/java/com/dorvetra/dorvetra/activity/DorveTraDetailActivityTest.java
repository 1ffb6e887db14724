package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorvetra.dorvetra.V1Modules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A book's detail page loads from the server, and buying it opens the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class DorveTraDetailActivityTest {

	@Before
	public void setUp() {
		V1Modules.setUp();
	}

	@Test
	public void detailShowsBookAndBuyOpensPay() throws Exception {
		Intent intent = new Intent().putExtra(DorveTraDetailActivity.INTENT_ORID, "b3");
		DorveTraDetailActivity act = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
		View root = act.getWindow().getDecorView();
		assertNotNull("book name shown", V1Modules.waitForText(root, "恐龙王国"));

		View buy = V1Modules.find(root, "立即购买");
		while (!buy.hasOnClickListeners()) buy = (View) buy.getParent();
		buy.performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(DorveTraPayActivity.class.getName(), next.getComponent().getClassName());
	}
}
