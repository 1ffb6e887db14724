package cn.trinea.android.view.autoscrollviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.migu.R;
import com.dorvetra.migu.testing.DownloadBinding;
import com.dorvetra.park.common.ui.MiguBlockBannerUIindex;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {
	@Test
	public void bannerTurnsEveryIntervalAndMovesTheDot() {
		DownloadBinding.serve();
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		MiguBlockBannerUIindex banner = new MiguBlockBannerUIindex(act, 1f);
		act.setContentView(banner);
		// Three entries, so three dots.
		banner.setData(new Gson().fromJson("{tagIList:[{orid:'b1'},{orid:'v1'},{orid:'a1'}]}", IndexBean.ResultEntity.class));
		AutoScrollViewPager pager = (AutoScrollViewPager) banner.findViewById(R.id.xbresblockturnui_gallery);
		LinearLayout dots = (LinearLayout) banner.findViewById(R.id.xbresblockturnui_plinear);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(3, dots.getChildCount());
		int first = pager.getCurrentItem();

		// Idling the main looper for 5 s of virtual time turns the banner one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(first + 1, pager.getCurrentItem());
		// The selected dot wraps: with three dots it is (first + 1) % 3, so first 2 selects dot 0.
		assertTrue(dots.getChildAt((first + 1) % 3).isSelected());

		pager.stopAutoScroll();
		// After stopAutoScroll, another 5 s leaves the page where it was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(first + 1, pager.getCurrentItem());
	}
}
