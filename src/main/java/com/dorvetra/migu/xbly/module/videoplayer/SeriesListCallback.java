/*
 * Receives the series list result for the play screen. A response is cast to
 * ResponseBean<ResourceSeriesBean> and handed with the refresh flag to the activity's
 * onSeriesLoaded. On error a toast always appears; a refresh then shows the message in the list
 * footer when the adapter exists, and an initial load shows it in the loading view.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * 播放列表数据回调
 */
class SeriesListCallback extends AbsAPICallback {
    final VideoPlayActivity activity;
    final boolean refresh;

    SeriesListCallback(VideoPlayActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onNext(Object o) {
        handleSeriesResponse((ResponseBean<ResourceSeriesBean>) o);
    }

    @Override
    protected void onError(String msg) {
        ToastUtil.showToast(activity, msg);
        LogUtil.debug("getlist", "---" + msg);
        if (refresh) {
            if (activity.contentAdapter != null) {
                activity.contentAdapter.getFooterViewHolder().showText(msg);
            }
        }
        if (!refresh) {
            activity.loadingUi.showError(msg);
        }
    }

    public void handleSeriesResponse(ResponseBean<ResourceSeriesBean> response) {
        activity.onSeriesLoaded(refresh, response);
    }
}
