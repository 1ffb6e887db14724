/*
 * Routes a click on its view to the activity's exit confirmation rather than closing the screen
 * directly.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
  final TvControlActivity activity;

  ControlClickListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showExitConfirm();
  }
}
