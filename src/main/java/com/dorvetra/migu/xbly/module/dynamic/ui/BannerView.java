package com.dorvetra.migu.xbly.module.dynamic.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dorvetra.migu.xbly.module.dynamic.adapter.BannerBaseAdapter;

/**
 * 无限轮播的 banner: 自动翻页, 从中间页开始以便两个方向都能滑动
 */
public class BannerView extends ViewPager {
    private static final long INTERVAL = 3000;
    private boolean playing;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Once playing is false, the adapter is gone or there are fewer than two pages, the
            // runnable stops rescheduling itself. Only startAutoPlay starts it again.
            if (playing && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BannerBaseAdapter adapter) {
        // The adapter gets its reference to this pager before it is installed.
        adapter.setBannerView(this);
        super.setAdapter(adapter);
    }

    public void makeItInfinite(int size) {
        if (size > 0) {
            int middle = Integer.MAX_VALUE / 2;
            // Starts on a multiple of size near the middle, so position % size is 0 and there is
            // room to swipe both ways. With size 5: 1073741823 - 3 = 1073741820.
            setCurrentItem(middle - middle % size, false);
        }
    }

    public void startAutoPlay() {
        // Removed first so that a second start does not leave two pending callbacks, which would
        // double the page rate.
        removeCallbacks(nextPage);
        playing = true;
        postDelayed(nextPage, INTERVAL);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so the posted runnable does not keep paging a view that is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
