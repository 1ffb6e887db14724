/*
 * Listens to the two buttons of the dialog that ExchangeBookCallback shows for error code 601:
 * onFirst opens FullScreenWebActivity at the point/ page under AppConfig.h5Host, and onSecond does
 * nothing.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.content.Intent;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.web.activity.FullScreenWebActivity;

class PointWebOpener implements CustomDialogBuilder.TwoButtonListener {
  PointWebOpener(ExchangeBookCallback callback) {
    this.parentCallback = callback;
  }

  final ExchangeBookCallback parentCallback;

  @Override
  public void onFirst() {
    Intent intent = new Intent(parentCallback.activity, FullScreenWebActivity.class);
    intent.putExtra("WebActivity.INTENT_URL", AppConfig.h5Host + "point/");
    parentCallback.activity.startActivity(intent);

  }
  @Override
  public void onSecond() {
  }
}
