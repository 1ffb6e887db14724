/*
 * ViewPager whose swipe paging can be turned off; scrollable starts false, so swipes do nothing
 * until setScroll(true).
 */
package com.dorvetra.migu.xbly.home.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
  private boolean scrollable;

  public NoScrollViewPager(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

  }

  public NoScrollViewPager(Context context) {
    super(context);

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // When paging is off, this never intercepts, so child views still get their touches.
    return scrollable && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When paging is off, returning true consumes the touch, so ViewPager's own dragging never
    // starts.
    return scrollable ? super.onTouchEvent(event) : true;
  }

  public void setScroll(boolean scrollable) {
    this.scrollable = scrollable;
  }
}
