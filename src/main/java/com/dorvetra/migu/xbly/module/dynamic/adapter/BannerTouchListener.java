/*
 * Turns raw touches on one banner page into the listener's touch-down, touch-up and click calls.
 * It records the time of the last down or move on the shared adapter so it can tell a tap from a
 * hold.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    /**
     * 主要用来处理Item的触摸，用来判断是否需要启动自动轮播。
     */
    final BannerBaseAdapter bannerAdapter;
    final int position;

    BannerTouchListener(BannerBaseAdapter bannerBaseAdapter, int position) {
        this.bannerAdapter = bannerBaseAdapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Both down and move reset the stamp, so the 500 ms window counts from the last
                // movement, not from the first contact.
                bannerAdapter.updateTime = System.currentTimeMillis();
                if (bannerAdapter.listener != null) {
                    bannerAdapter.listener.onTouchDown();
                }
                break;
            // A cancelled gesture resumes autoplay but never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                if (bannerAdapter.listener != null) {
                    bannerAdapter.listener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_UP:
                final long upTime = System.currentTimeMillis();
                if (bannerAdapter.listener != null) {
                    bannerAdapter.listener.onTouchUp();
                }
                // Example: a stamp at 1000 ms and a release at 1300 gives 300, which is under 500,
                // so the click fires. A release at 1600 gives 600 and no click.
                if (upTime - bannerAdapter.updateTime < 500 && bannerAdapter.listener != null
                        && bannerAdapter.getItem(position) != null) {
                    bannerAdapter.listener.onItemClick(position, bannerAdapter.getItem(position));
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
