/*
 * Answers the exit confirmation. The first button closes the screen, sends event "10" to the TV,
 * disconnects the shared TCP client, sets canExit and posts event 540014. The second button only
 * clears canExit.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.RxTcpClient;

class ExitDialogListener implements CustomDialogBuilder.TwoButtonListener {
  final TvControlActivity activity;

  ExitDialogListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFirst() {
    activity.finish();
    activity.sendTvEvent("10", 3);
    RxTcpClient.getInstance().disconnect();
    activity.canExit = true;
    RxBus.getInstance().post(new RxEven(540014));
  }

  @Override
  public void onSecond() {
    activity.canExit = false;
  }
}
