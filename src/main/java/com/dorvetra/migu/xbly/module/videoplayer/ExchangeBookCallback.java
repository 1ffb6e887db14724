/*
 * Handles the result of a points exchange for the current resource: success records it as last
 * played, closes the progress dialog, sets page state 3 and toasts the cost, while error code 601
 * shows a two-button dialog whose PointWebOpener can open the point/ web page.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.base.ui.CustomDialogBuilder;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.ResultException;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.xingbookplayer.bean.ExchangeBookBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class ExchangeBookCallback extends AbsAPICallback {
  ExchangeBookCallback(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onNext(Object result) {
    onExchangeSuccess((ExchangeBookBean) result);
  }

  public void onExchangeSuccess(ExchangeBookBean bean) {
    activity.lastPlayedId = activity.currentResource.getId();
    activity.dismissProgressDialog();
    activity.setPageState(3);
    ToastUtil.showToast(activity, "兑换成功,消耗" + UserManager.pointType.getREADBOOK() + "个聪明豆");
  }

  @Override
  protected void onError(String message) {
    ToastUtil.showToast(activity,message);
  }

  @Override
  public void onError(Throwable e) {
    activity.dismissProgressDialog();
    // Only a ResultException with code 601 gets the dialog; every other error, including other
    // result codes, goes to the base class handler.
    if (e instanceof ResultException &&
        ((ResultException) e).getErrCode() == 601) {
      new CustomDialogBuilder().showWithTwoButtons(activity, "温馨提示", "聪明豆数量不足，快去赚聪明豆吧。",
          "取消", "赚聪明豆", new PointWebOpener(this),
          1, 1.0F);
    } else {
      super.onError(e);
    }
  }
}
