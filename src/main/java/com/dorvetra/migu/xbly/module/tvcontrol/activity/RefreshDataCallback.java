/*
 * Applies a freshly loaded resource detail to the activity's current DorvetraBean by copying its
 * play id, resource id and token. It then sets that bean as the TCP client's current bean and
 * passes it to closeDorvetra. Errors show a toast.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.tvcontrol.RxTcpClient;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class RefreshDataCallback extends AbsAPICallback {
  final TvControlActivity activity;

  RefreshDataCallback(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(Object o) {
    onResourceDetailLoaded((ResponseBean<ResourceDetailBean>) o);
  }

  public void onResourceDetailLoaded(ResponseBean<ResourceDetailBean> response) {
    ResourceDetailBean commonBean = response.getResult();
    LogUtils.debug("TvControlActivity", "===refresh=data======" + commonBean);
    // The existing dorvetra object is changed in place rather than replaced, so every holder of
    // the same reference sees the new values.
    activity.dorvetra.setOrid(commonBean.getDorveTraPlayId());
    activity.dorvetra.setResid(commonBean.getId());
    activity.dorvetra.setToken(commonBean.getToken());
    RxTcpClient client = RxTcpClient.getInstance();
    // setCurrentBean runs before closeDorvetra, the same order RxEventHandler uses for event
    // 540022.
    client.setCurrentBean(activity.dorvetra);
    client.closeDorvetra(activity.dorvetra);
  }

  @Override
  protected void onError(String message) {
    ToastUtils.showToast(activity, message);
  }
}
