/*
 * Stores the loaded series and dismisses the progress dialog; if playAfter was true, it then opens
 * the series payment dialog. Errors only dismiss the dialog.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

class SeriesLoadCallback extends AbsAPICallback {
  final TvControlActivity activity;

  /**
   * Set per request: true when a successful load should end in the payment dialog.
   */
  final boolean playAfter;

  SeriesLoadCallback(final TvControlActivity activity, final boolean playAfter) {
    this.activity = activity;
    this.playAfter = playAfter;
  }

  @Override
  public void onNext(Object o) {
    onSeriesLoaded((ResponseBean<ResourceSeriesBean>) o);
  }

  public void onSeriesLoaded(ResponseBean<ResourceSeriesBean> response) {
    activity.series = response.getResult();
    activity.dismissProgressDialog();
    // The series is stored before the dialog opens, so SeriesBuyDialogListener reads the new
    // value.
    if (playAfter) {
      activity.showSeriesPayDialog();
    }
  }

  @Override
  protected void onError(String message) {
    activity.dismissProgressDialog();
  }
}
