package com.dorvetra.huiben.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.huiben.ui.BlockHuibenListItemUI;
import com.dorvetra.huiben.view.ViewPagerModify;
import com.dorvetra.migu.R;
import com.dorvetra.park.ParkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture book tapped in the catalogue opens its reading screen with its pages. */
@RunWith(RobolectricTestRunner.class)
public class HuibenReadTest {
	@Test
	public void tappingABookOpensItsPages() throws Exception {
		ParkServer.start();
		HuibenMainActivity main = Robolectric.buildActivity(HuibenMainActivity.class).setup().get();
		View root = main.getWindow().getDecorView();
		ParkServer.waitFor(() -> ParkServer.find(root, BlockHuibenListItemUI.class) != null);
		ParkServer.find(root, BlockHuibenListItemUI.class).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OpenHuibenAct.class.getName(), open.getComponent().getClassName());

		OpenHuibenAct opener = Robolectric.buildActivity(OpenHuibenAct.class, open).setup().get();
		ParkServer.waitFor(() -> shadowOf(opener).peekNextStartedActivity() != null);
		Intent reading = shadowOf(opener).getNextStartedActivity();
		assertEquals(HuibenReadingActivity.class.getName(), reading.getComponent().getClassName());
		HuibenBean book = (HuibenBean) reading.getSerializableExtra("com.dorvetra.huiben.activity.HuibenReadingActivity.INTENT_BEAN");
		assertEquals("好饿的小蛇", book.getName());
		assertEquals(3, book.getImgs().size());

		HuibenReadingActivity reader = Robolectric.buildActivity(HuibenReadingActivity.class, reading).setup().get();
		ViewPagerModify pager = ParkServer.find(reader.getWindow().getDecorView(), ViewPagerModify.class);
		ParkServer.waitFor(() -> page(pager) != null && page(pager).getDrawable() != null);
		assertNotNull(page(pager).getDrawable());
		assertEquals("好饿的小蛇", ((TextView) reader.findViewById(R.id.huiben_reading_ctrl_title)).getText().toString());
	}

	@Test
	public void openedWithoutABookItCloses() {
		// Android runs no onStart/onResume for an activity finished in onCreate.
		HuibenReadingActivity reader = Robolectric.buildActivity(HuibenReadingActivity.class, new Intent()).create().get();
		assertTrue(reader.isFinishing());
		assertEquals("资源加载失败，播放窗口已关闭！", ShadowToast.getTextOfLatestToast());
	}

	/** The page the pager shows. */
	private static ImageView page(ViewPagerModify pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX()) return (ImageView) child;
		}
		return null;
	}
}
