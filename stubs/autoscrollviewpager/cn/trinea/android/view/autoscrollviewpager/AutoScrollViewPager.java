package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Stands in for Trinea's AutoScrollViewPager (not served on Maven Central): a ViewPager that moves
 * to the next page every interval while auto scroll is on, wrapping to the first page.
 */
public class AutoScrollViewPager extends ViewPager {
	/**
	 * Touches don't pause scrolling here, unlike Trinea's view, which stops while touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		stopAutoScroll();
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}
}
