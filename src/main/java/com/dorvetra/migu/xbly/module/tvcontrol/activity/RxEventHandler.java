/*
 * Dispatches RxBus events to the TV control screen, checking each code in its own if. 540030
 * rechecks the purchase, and 540031 switches to the end-of-book layout and sets paid. 540033
 * closes the screen, and 540032 updates the voice or auto-play indicators on the UI thread. 540001
 * (posted by LoginObserver), 540002 and 540003 reload the details, 540036 requests the player URL,
 * and 540022 stores a new token and sends it through the TCP client.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import rx.functions.Action1;

import android.view.View;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.tvcontrol.RxTcpClient;
import com.dorvetra.migu.xbly.utils.LogUtils;

class RxEventHandler implements Action1<RxEven> {
  final TvControlActivity activity;

  RxEventHandler(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(RxEven cubeRxEvent) {
    if (cubeRxEvent.getEven() == 540030) {
      LogUtils.debug("RxTcpUtils", "-tv control-EVEN_CONTROL_OTT_PAY---");
      activity.checkPurchase();
    }
    // playback reached the end of the book
    if (cubeRxEvent.getEven() == 540031) {
      // Unlike the 540032 branch, these view changes are not posted to the UI thread, so this
      // branch relies on the event arriving there.
      activity.rlPlayend.setVisibility(View.VISIBLE);
      activity.rlPlaying.setVisibility(View.GONE);
      activity.tvNext.setText("下一本");
      activity.tvPre.setText("上一本");
      activity.paid = true;
    }
    if (cubeRxEvent.getEven() == 540033) {
      activity.finish();
    }
    // player state reported by the TV: 6/7 voice on/off, 8/9 auto play on/off
    if (cubeRxEvent.getEven() == 540032) {
      String message = cubeRxEvent.getMessage();
      // Messages other than "6" to "9" are ignored. A null message throws NullPointerException,
      // because a switch on a String calls hashCode.
      switch (message) {
        case "6":
          activity.runOnUiThread(new VoiceOnRunnable(this));
          break;
        case "7":
          activity.runOnUiThread(new VoiceOffRunnable(this));
          break;
        case "8":
          activity.runOnUiThread(new AutoPlayOnRunnable(this));
          break;
        case "9":
          activity.runOnUiThread(new AutoPlayOffRunnable(this));
          break;
      }
    }
    if (cubeRxEvent.getEven() == 540001
        || cubeRxEvent.getEven() == 540002
        || cubeRxEvent.getEven() == 540003) {
      activity.loadResourceDetail();
      activity.loadDorvetraDetail();
    }
    if (cubeRxEvent.getEven() == 540036) {
      activity.requestPlayerUrl(activity, activity.dorvetra.getResid());
    }
    if (cubeRxEvent.getEven() == 540022) {
      // The token comes from ExchangeCallback's successful exchange. The bean is updated in place
      // before the client receives it.
      activity.dorvetra.setToken(cubeRxEvent.getMessage());
      RxTcpClient client = RxTcpClient.getInstance();
      client.setCurrentBean(activity.dorvetra);
      client.closeDorvetra(activity.dorvetra);
    }
  }
}
