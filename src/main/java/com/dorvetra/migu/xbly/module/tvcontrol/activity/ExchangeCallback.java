/*
 * Receives the result of a book exchange request. On success with a token, it posts event 540022
 * carrying that token on the RxBus. RxEventHandler then stores the token in the current Dorvetra
 * bean and sends the bean through the TCP client. A missing result or token only shows a generic
 * error toast. Error code 601 opens a two-button dialog whose listener, PointsRedirectListener,
 * can open the points page; other failures go to the base class.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.app.Activity;

import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.ResultException;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.ExchangeBookBean;
import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ExchangeCallback extends AbsAPICallback {
  final TvControlActivity owner;

  /**
   * Context used for toasts and dialogs; the follow-up web page is started from owner instead.
   */
  final Activity hostActivity;

  ExchangeCallback(final TvControlActivity owner, final Activity hostActivity) {
    this.owner = owner;
    this.hostActivity = hostActivity;
  }

  @Override
  public void onNext(Object o) {
    // The cast assumes the request returns an ExchangeBookBean; any other type throws
    // ClassCastException.
    onExchangeSuccess((ExchangeBookBean) o);
  }

  public void onExchangeSuccess(ExchangeBookBean response) {
    if (response.getResult() != null && response.getResult().getToken() != null) {
      // The map only feeds the debug log; the token itself travels to subscribers as the event
      // message.
      Map<String, String> hashMap = new HashMap<>();
      hashMap.put("permit", "true");
      hashMap.put("token", response.getResult().getToken());
      LogUtils.debug("devtest==EVEN_BUY_RESOURCE_SUC=", hashMap.toString());
      RxEven cubeRxEvent = new RxEven(540022);
      cubeRxEvent.setMessage(response.getResult().getToken());
      RxBus.getInstance().post(cubeRxEvent);
    } else {
      ToastUtils.showToast(hostActivity, "其它错误");
    }
  }

  @Override
  protected void onError(String message) {
    ToastUtils.showToast(hostActivity, message);
  }

  @Override
  public void onError(Throwable t) {
    // 601: not enough points to exchange the book
    if (t instanceof ResultException && ((ResultException) t).getErrCode() == 601) {
      new CustomDialogBuilder().showWithTwoButtons(hostActivity, "温馨提示",
          "聪明豆数量不足，快去赚聪明豆吧。", "取消", "赚聪明豆", new PointsRedirectListener(this), 1, 1.0f);
      return;
    }
    // Every other failure, including a ResultException with another code, falls back to
    // AbsAPICallback's handling.
    super.onError(t);
  }
}
