/*
 * Listener for the not-enough-points dialog built by ExchangeCallback. onFirst opens a full-screen
 * web page at the points path under AppConfig.h5Host, started from the owning activity; onSecond
 * does nothing.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.content.Intent;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.web.activity.FullScreenWebActivity;

class PointsRedirectListener implements CustomDialogBuilder.TwoButtonListener {
  final ExchangeCallback parent;

  PointsRedirectListener(final ExchangeCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onFirst() {
    Intent intent = new Intent(parent.hostActivity, FullScreenWebActivity.class);
    intent.putExtra("WebActivity.INTENT_URL", AppConfig.h5Host + "point/");
    parent.owner.startActivity(intent);
  }

  @Override
  public void onSecond() {
  }
}
