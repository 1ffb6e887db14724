/*
 * Turns raw AppBarLayout offsets into three states and calls onStateChanged only when the state
 * changes. An offset of 0 is EXPANDED, an absolute offset at or beyond the total scroll range is
 * COLLAPSED, and anything in between is IDLE.
 */
package com.dorvetra.migu.xbly.home;

import android.support.design.widget.AppBarLayout;

public abstract class OffsetStateListener implements AppBarLayout.OnOffsetChangedListener {

  /**
   * Starts as IDLE, so a first callback at a partial offset, such as -50 with a range of 200,
   * reports nothing.
   */
  private ScrollState state = ScrollState.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout layout, int i) {
    if (i == 0) {
      if (state != ScrollState.EXPANDED) {
        onStateChanged(layout, ScrollState.EXPANDED);
      }
      state = ScrollState.EXPANDED;
    } else if (Math.abs(i) >= layout.getTotalScrollRange()) {
      if (state != ScrollState.COLLAPSED) {
        onStateChanged(layout, ScrollState.COLLAPSED);
      }
      state = ScrollState.COLLAPSED;
    } else {
      if (state != ScrollState.IDLE) {
        onStateChanged(layout, ScrollState.IDLE);
      }
      state = ScrollState.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout layout, ScrollState state);

  public enum ScrollState {
    EXPANDED,
    COLLAPSED,
    IDLE
  }

  ;
}
