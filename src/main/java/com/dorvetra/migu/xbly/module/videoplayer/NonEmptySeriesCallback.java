/*
 * Receives a series list response and passes it to the activity's onSeriesReloaded only when it
 * has a result with at least one content entry. Errors become a toast and a debug log under the
 * "getrelist" tag.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.ToastUtil;

class NonEmptySeriesCallback extends AbsAPICallback {
    final VideoPlayActivity activity;

    NonEmptySeriesCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handleResponse((ResponseBean) o);
    }

    @Override
    protected void onError(String errorMsg) {
        ToastUtil.showToast(this.activity, errorMsg);
        LogUtil.debug("getrelist", "---" + errorMsg);
    }

    public void handleResponse(ResponseBean<ResourceSeriesBean> responseBean) {
        // An absent or empty result is dropped without any message, so the activity is not called
        // and keeps its current list.
        if (responseBean.getResult() != null && responseBean.getResult().getContent().size() > 0) {
            this.activity.onSeriesReloaded(responseBean);
        }

    }
}
