/*
 * Turns the server's monthly order into a SunPayBean and a PayBean and starts the payment; a
 * missing result or a network error only shows a toast. Both paths dismiss the shared progress
 * dialog and set it to null.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.app.Activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayInfoBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

final class PayInfoCallback extends AbsAPICallback{
    final Activity activity;

    PayInfoCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handlePayInfo((ResponseBean<SunPayInfoBean>) o);
    }
    public void handlePayInfo(ResponseBean<SunPayInfoBean> response) {
        if (response != null && response.getResult() != null) {
            SunPayInfoBean infoBean = response.getResult();
            SunPayBean sunPayBean = new SunPayBean();
            sunPayBean.setProductId(infoBean.getProductId());
            sunPayBean.setOrderNo(infoBean.getOrderId());
            sunPayBean.setCpId(infoBean.getCpId());
            sunPayBean.setServCode(infoBean.getServCode());
            sunPayBean.setPayTel(infoBean.getTel());
            sunPayBean.setSpCode(infoBean.getSpCode());
            sunPayBean.setcType(infoBean.getCType());
            sunPayBean.setIsMonthly(infoBean.getIsMonthly());
            sunPayBean.setPrice(infoBean.getPrice());
            // Both beans get resType 288 here rather than a value from the response.
            sunPayBean.setResType(288);
            sunPayBean.setOperType(infoBean.getOperType());
            // Kept for MiguPayManager.pay, which sends an empty string if this is null.
            MiguPayManager.cpParam = infoBean.getCpparam();

            PayBean payBean = new PayBean();
            payBean.setResType(288);
            // This fixed text is the bean name, so checkPayBean's non-empty name check passes and
            // only the price check can reject it.
            payBean.setName("订购成功后，系统每月自动扣取话费余额，当月退订次月不再收费");
            payBean.setPrice(infoBean.getPrice());
            payBean.setOrderId(infoBean.getOrderId());
            // Copies the operType already taken from the response into the PayBean.
            payBean.setOperType(sunPayBean.getOperType());

            sunPayBean.setPayBean(payBean);

            // startPay does not set feeSeq, so it must be set here; the later code requests and
            // pay send this value.
            MiguPayManager.feeSeq = CommonUtils.randomString(30);
            MiguPayManager.startPay(activity, sunPayBean);
        } else {
            ToastUtils.showToast(XbApplication.getMainContext(), "获取订单信息失败，试试其他支付方式吧。");
        }
        // Runs after startPay returns, so the dialog closes once the policy query has been issued.
        if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
            MiguPayManager.progressDialog.dismiss();
        }
        MiguPayManager.progressDialog = null;
    }
    @Override
    protected void onError(String errMsg) {
        ToastUtils.showToast(XbApplication.getMainContext(), errMsg);
        if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
            MiguPayManager.progressDialog.dismiss();
        }
        MiguPayManager.progressDialog = null;
    }
}
