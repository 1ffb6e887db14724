/*
 * Handles the reply to ShareHelper.requestShareReward: a successful ResponseBean<PointBean> shows
 * a toast with the points gained, and onError(String) toasts whatever message it gets.
 * ResultException failures with error code 99 are dropped here and never reach the superclass
 * handling.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.ResultException;
import com.dorvetra.migu.xbly.module.user.bean.PointBean;

/** 分享后获取聪明豆的响应  */
class PointsCallback extends AbsAPICallback {
    final ShareHelper shareHelper;

    PointsCallback(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onNext(Object t) {

        // The cast is unchecked, so a payload of another type would only fail once showPointsToast
        // calls getResult().
        ResponseBean<PointBean> es = (ResponseBean<PointBean>) t;
        showPointsToast(es);
    }

    @Override
    protected void onError(String msg) {
        ToastUtil.showToast(XbApplication.getMainContext(), msg);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            ResultException exception = (ResultException) e;
            if(exception.getErrCode() != 99){
                super.onError(e);
            }
        }else{
            super.onError(e);
        }
    }

    public void showPointsToast(ResponseBean<PointBean> es) {

        int points = es.getResult().getPoint();
        // Zero or negative points show no toast.
        if (points > 0) {
            ToastUtil.showToast(XbApplication.getMainContext(), " 聪明豆 +" + String.valueOf(points));
        }
    }

}
