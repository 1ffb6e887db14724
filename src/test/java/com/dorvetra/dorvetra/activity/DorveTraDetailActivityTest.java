package com.dorvetra.dorvetra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.dorvetra.V1Modules;

import cn.tallenix.xbook.util.StringUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubStore;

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

	@Test
	public void coverIsRequestedOnceBesideItsPreviewImages() throws Exception {
		String cover = XbResource.IMG_URL_PREFIX + StubStore.get().item("b1").cover() + ".jpg";
		ImageHelper.clearImageCache();
		ImageHelper.deleteCacheFile(StringUtil.MD5(cover)); // nothing cached: the cover comes from the server
		AtomicInteger coverRequests = new AtomicInteger();
		StubServer.start().route("img/i/*", req -> { // the same picture as img/*, counting the cover's requests
			if (!req.path.startsWith("img/i/xb/")) coverRequests.incrementAndGet();
			return StubStore.COVER_PNG;
		});
		Intent intent = new Intent().putExtra(DorveTraDetailActivity.INTENT_ORID, "b1"); // a book with three preview images
		DorveTraDetailActivity act = Robolectric.buildActivity(DorveTraDetailActivity.class, intent).setup().get();
		assertNotNull("book name shown", V1Modules.waitForText(act.getWindow().getDecorView(), "小熊过河"));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(1, coverRequests.get());
	}
}
