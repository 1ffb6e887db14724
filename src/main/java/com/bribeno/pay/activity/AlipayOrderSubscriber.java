package com.bribeno.pay.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.pay.bean.AliPayBean;

import rx.Observer;

/** The server's Alipay order for the chosen VIP tier: an Alipay order starts the payment. */
class AlipayOrderSubscriber implements Observer<BaseHttpBean<AliPayBean>> {
    private final VIPPayActivity activity;

    AlipayOrderSubscriber(VIPPayActivity activity) {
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
    public void onNext(BaseHttpBean<AliPayBean> bean) {
        // Dismissed before either branch, so no answer leaves the dialog up.
        activity.progressDialog.dismiss();
        // Code 0 is not enough: the pay type must also be ALIPAY, in any case, and the result
        // non-null.
        if (bean.getCode() == 0 && bean.getResult() != null && "ALIPAY".equalsIgnoreCase(bean.getResult().getPayType())) {
            activity.startAlipay(bean.getResult().getSignContent());
        } else {
            ToastUtil.show(activity, bean.getMsg());
            // A refused order is logged as result 1 with the server's message.
            activity.logAlipayResult(1, bean.getMsg());
        }
    }
}
