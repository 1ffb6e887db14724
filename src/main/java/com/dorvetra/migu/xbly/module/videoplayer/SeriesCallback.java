/*
 * Passes every series list response straight to the activity's onSeriesReloaded, whether or not it
 * has content; NonEmptySeriesCallback filters out empty results first. Failures become a toast and
 * a debug log under the "getrelist" tag.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class SeriesCallback extends AbsAPICallback {
    final VideoPlayActivity activity;

    SeriesCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handleResponse((ResponseBean) o);
    }

    @Override
    protected void onError(String errorMsg) {
        // An error changes no activity state.
        ToastUtil.showToast(this.activity, errorMsg);
        LogUtil.debug("getrelist", "---" + errorMsg);
    }

    public void handleResponse(ResponseBean<ResourceSeriesBean> responseBean) {
        this.activity.onSeriesReloaded(responseBean);
    }
}
