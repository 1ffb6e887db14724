package com.bribeno.pay.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.bean.SunPayBean;
import com.bribeno.migu.bean.SunPayInfoBean;
import com.bribeno.migu.sdk.MiguTracker;

import rx.Observer;

/** The server's monthly VIP order for the phone bill goes to the Migu pay SDK. */
class SunPayOrderSubscriber implements Observer<BaseHttpBean<SunPayInfoBean>> {
    private final VIPPayActivity activity;

    SunPayOrderSubscriber(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.progressDialog.dismiss();
        ToastUtil.show(activity, "获取订单信息失败，请稍后重试");
    }

    @Override
    public void onNext(BaseHttpBean<SunPayInfoBean> bean) {
        activity.progressDialog.dismiss();
        SunPayInfoBean info = bean.getResult();
        // Code 0 with a null result counts as a failure.
        if (bean.getCode() != 0 || info == null) {
            ToastUtil.show(activity, bean.getMsg());
            return;
        }
        // The SDK gets two beans: PayBean is nested in SunPayBean, and both carry the same order
        // id, price, phone and operator type.
        PayBean payBean = new PayBean();
        // The same resource type, 288, is set in both beans.
        payBean.setResType(288);
        payBean.setName("开通会员");
        payBean.setPrice(info.getPrice());
        payBean.setOrderId(info.getOrderId());
        payBean.setTel(info.getTel());
        payBean.setOperType(info.getOperType());
        SunPayBean sunPayBean = new SunPayBean();
        sunPayBean.setResType(288);
        sunPayBean.setOrderNo(info.getOrderId());
        sunPayBean.setPrice(info.getPrice());
        sunPayBean.setPayTel(info.getTel());
        sunPayBean.setcType(info.getCType());
        sunPayBean.setIsMonthly(info.getIsMonthly());
        sunPayBean.setOperType(info.getOperType());
        sunPayBean.setProductId(info.getProductId());
        sunPayBean.setServCode(info.getServCode());
        sunPayBean.setSpCode(info.getSpCode());
        sunPayBean.setCpId(info.getCpId());
        sunPayBean.setPayBean(payBean);
        // cpParam is static, so it must be set before startPay, and it stays for later payments
        // until set again.
        MiguTracker.cpParam = info.getCpparam();
        MiguTracker.startPay(activity, sunPayBean);
    }
}
