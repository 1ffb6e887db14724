/*
 * Handles the server's order response for an Alipay purchase. It forwards the raw result or the
 * error to the optional RequestCallBack. It then starts the Alipay SDK with the returned order
 * string, or reports a pay error when no result came back.
 */
package com.dorvetra.migu.xbly.module.pay;

import android.app.Activity;

import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.module.pay.bean.AliPayBean;

final class AliPayCallback extends AbsAPICallback {
    final RequestCallBack callBack;
    final Activity activity;
    final String payType;
    final String vipCode;

    AliPayCallback(RequestCallBack callBack, Activity activity, String payType, String vipCode) {
        this.callBack = callBack;
        this.activity = activity;
        this.payType = payType;
        this.vipCode = vipCode;
    }

    @Override
    public void onNext(Object o) {
        handleResult((AliPayBean) o);
    }

    @Override
    protected void onError(String e) {
        if (callBack != null)
            callBack.error(e);
    }

    public void handleResult(AliPayBean result) {
        if (callBack != null)
            callBack.next(result);
        if (result.getResult() == null) {
            PayUtils.showPayError(activity, payType, vipCode, 1, "没有返回APPID");
            return;
        }
        PayUtils.startAliPay(activity, result.getResult(), payType);
    }
}
