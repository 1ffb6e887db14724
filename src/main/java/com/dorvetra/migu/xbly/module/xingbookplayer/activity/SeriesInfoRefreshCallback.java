/*
 * Behaves like SeriesInfoCallback. It stores the loaded series in seriesBean, dismisses the
 * progress dialog and, when autoStart is true, opens the series pay dialog. An error only
 * dismisses the progress dialog, so seriesBean keeps its previous value.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

/**
 * 专辑信息回调
 */
class SeriesInfoRefreshCallback extends AbsAPICallback {
    final DorvetraPlayerActivity activity;
    final boolean autoStart;

    SeriesInfoRefreshCallback(DorvetraPlayerActivity dorvetraPlayerActivity, boolean autoStart) {

        this.activity = dorvetraPlayerActivity;
        this.autoStart = autoStart;
    }

    @Override
    public void onNext(Object o) {
        ResponseBean<ResourceSeriesBean> response = (ResponseBean<ResourceSeriesBean>) o;
        onSeriesLoaded(response);
    }

    public void onSeriesLoaded(ResponseBean<ResourceSeriesBean> response) {
        activity.seriesBean = response.getResult();
        // The assignment comes before the pay dialog, so the dialog is opened after the new series
        // is in place.
        activity.dismissProgressDialog();
        if (autoStart) {
            activity.showSeriesPayDialog();
        }
    }

    @Override
    protected void onError(String errMsg) {
        activity.dismissProgressDialog();
    }
}
