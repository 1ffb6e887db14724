/*
 * Completes createOrder: builds a SunPayBean from the trade info and the caller's PayBean, writes
 * the trade number back into that PayBean as its order id, and starts the payment; a missing
 * result or a network error shows a toast. Both paths dismiss the shared dialog and set it to
 * null.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.app.Activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayBean;
import com.dorvetra.migu.xbly.module.migu.bean.SunPayInfoBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

final class PayOrderCallback extends AbsAPICallback {
    final PayBean payBean;
    final Activity activity;

    PayOrderCallback(PayBean payBean, Activity activity) {
        super();
        this.payBean = payBean;
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handleOrderInfo((ResponseBean<SunPayInfoBean>) o);
    }
    public void handleOrderInfo(ResponseBean<SunPayInfoBean> response) {
        if (response != null && response.getResult() != null) {
            SunPayInfoBean bean = response.getResult();
            SunPayBean sunPayBean = new SunPayBean();
            sunPayBean.setContentId(bean.getContentId());
            sunPayBean.setCpId(bean.getCpId());
            sunPayBean.setOrderNo(bean.getTradeNo());
            // Requires a logged-in user, because the live-data value is cast to UserInfo for its
            // phone number.
            sunPayBean.setPayTel(((UserInfo) UserManager.getInstance().getUserLiveData().getValue()).getMdn());
            // spCode and cType are fixed here, while PayInfoCallback takes them from the response.
            sunPayBean.setSpCode("698041");
            sunPayBean.setcType("2");
            sunPayBean.setPrice(payBean.getPrice());
            sunPayBean.setResType(payBean.getResType());
            // Kept for the later pay call, which sends an empty string if this is null.
            MiguPayManager.cpParam = bean.getCpparam();

            // Mutates the caller's bean, so the order id is also visible to whoever holds it.
            payBean.setOrderId(bean.getTradeNo());
            payBean.setOperType(sunPayBean.getOperType());
            sunPayBean.setPayBean(payBean);

            // A new feeSeq for this order, replacing the empty value left by clearSeqs in
            // createOrder.
            MiguPayManager.feeSeq = CommonUtils.randomString(30);
            MiguPayManager.startPay(activity, sunPayBean);
        } else {
            // Shows the toast on the activity here, while onError uses the application context.
            ToastUtils.showToast(activity, "获取订单信息失败，试试其他支付方式吧。");
        }
        if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
            MiguPayManager.progressDialog.dismiss();
        }
        MiguPayManager.progressDialog = null;
    }
    @Override
    protected void onError(String errMsg) {
        if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
            MiguPayManager.progressDialog.dismiss();
        }
        MiguPayManager.progressDialog = null;
        ToastUtils.showToast(XbApplication.getMainContext(), errMsg);
    }
}
