/*
 * Receives the series information response and stores its result in the player activity's
 * seriesBean, then dismisses the progress dialog. When autoStart is true, it then opens the series
 * pay dialog. On error, it only dismisses the progress dialog, and seriesBean is left unchanged.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

/**
 * 专辑信息回调
 */
class SeriesInfoCallback extends AbsAPICallback {
    final DorvetraPlayerActivity activity;
    final boolean autoStart;

    SeriesInfoCallback(DorvetraPlayerActivity dorvetraPlayerActivity, boolean autoStart) {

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
        // The bean is stored and the progress dialog closed before showSeriesPayDialog runs.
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
