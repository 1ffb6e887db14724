/*
 * Tracks progress for the series payment request. start shows the activity's progress dialog;
 * error and next both dismiss it, and error also toasts the message.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class PayRequestCallback implements RequestCallBack {
  final SeriesBuyDialogListener parent;

  PayRequestCallback(final SeriesBuyDialogListener parent) {
    this.parent = parent;
  }

  @Override
  public void start() {
    parent.activity.showProgressDialog("");
  }

  @Override
  public void error(String msg) {
    ToastUtils.showToast(parent.activity, msg);
    parent.activity.dismissProgressDialog();
  }

  @Override
  public void next(Object entity) {
    parent.activity.dismissProgressDialog();
  }
}
