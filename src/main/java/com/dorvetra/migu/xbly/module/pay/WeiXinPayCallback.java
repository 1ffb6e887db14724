/*
 * Handles the server's WeChat Pay order response. It passes the result or the error to the
 * optional RequestCallBack. It then starts WeChat payment when the response carries pay info with
 * a non-empty appid, and reports a pay error otherwise.
 */
package com.dorvetra.migu.xbly.module.pay;

import android.app.Activity;

import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.module.pay.bean.WeiXinPayBean;

final class WeiXinPayCallback extends AbsAPICallback {
    final RequestCallBack callBack;
    final Activity activity;
    final String payType;
    final String vipCode;

    WeiXinPayCallback(RequestCallBack callBack, Activity activity, final String payType, final String vipCode) {
        this.callBack = callBack;
        this.activity = activity;
        this.payType = payType;
        this.vipCode = vipCode;
    }

    @Override
    public void onNext(Object o) {
        handleResult((WeiXinPayBean) o);
    }

    @Override
    protected void onError(String e) {
        if (callBack != null)
            callBack.error(e);
    }

    public void handleResult(WeiXinPayBean result) {
        if (callBack != null)
            callBack.next(result);
        // A null result, a null appid or an empty appid all take the error branch. startWeiXinPay
        // checks the appid once more.
        if (result.getResult() != null && result.getResult().getAppid() != null && !"".equals(result.getResult().getAppid())) {
            PayUtils.startWeiXinPay(result.getResult(), payType);
        } else PayUtils.showPayError(activity, payType, vipCode, 1, "没有返回APPID");
    }
}
