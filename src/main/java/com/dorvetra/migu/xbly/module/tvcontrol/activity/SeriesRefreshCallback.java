/*
 * Behaves like SeriesLoadCallback. It stores the loaded series and dismisses the progress dialog,
 * then opens the series payment dialog only when playAfter is true. Errors only dismiss the
 * dialog.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

class SeriesRefreshCallback extends AbsAPICallback {
  final TvControlActivity activity;

  final boolean playAfter;

  SeriesRefreshCallback(final TvControlActivity activity, final boolean playAfter) {
    this.activity = activity;
    // Fixed at construction, so one instance always makes the same choice about showing the
    // payment dialog.
    this.playAfter = playAfter;
  }

  @Override
  public void onNext(Object o) {
    onSeriesLoaded((ResponseBean<ResourceSeriesBean>) o);
  }

  public void onSeriesLoaded(ResponseBean<ResourceSeriesBean> response) {
    activity.series = response.getResult();
    activity.dismissProgressDialog();
    if (playAfter) {
      activity.showSeriesPayDialog();
    }
  }

  @Override
  protected void onError(String message) {
    activity.dismissProgressDialog();
  }
}
