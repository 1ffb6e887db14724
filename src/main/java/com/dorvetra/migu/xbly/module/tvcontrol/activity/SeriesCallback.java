/*
 * On success it stores the loaded series in activity.series without touching the progress dialog;
 * on error it only dismisses the dialog. Unlike SeriesLoadCallback, it never opens the series pay
 * dialog.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

class SeriesCallback extends AbsAPICallback {
  final TvControlActivity activity;

  SeriesCallback(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(Object o) {
    onSeriesLoaded((ResponseBean<ResourceSeriesBean>) o);
  }

  public void onSeriesLoaded(ResponseBean<ResourceSeriesBean> response) {
    activity.series = response.getResult();
  }

  @Override
  protected void onError(String message) {
    activity.dismissProgressDialog();
  }
}
