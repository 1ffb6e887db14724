/*
 * Drives the progress dialog around a payment info request: start shows it, and next or error
 * dismisses it, with error also toasting the message.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class PaymentRequestCallback implements RequestCallBack {
  PaymentRequestCallback(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void error(String message) {
    ToastUtil.showToast(activity,message);
    activity.dismissProgressDialog();
  }

  @Override
  public void next(Object result) {
    // The result object is not read here.
    activity.dismissProgressDialog();
  }

  @Override
  public void start() {
    activity.showProgressDialog("获取支付信息中");
  }
}
