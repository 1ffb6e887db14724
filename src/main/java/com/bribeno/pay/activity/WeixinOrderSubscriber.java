package com.bribeno.pay.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.pay.bean.WeiXinPayBean;

import rx.Observer;

/** The server's WeChat order for the chosen VIP tier: a WeChat order opens WeChat Pay. */
class WeixinOrderSubscriber implements Observer<BaseHttpBean<WeiXinPayBean>> {
    private final VIPPayActivity activity;

    WeixinOrderSubscriber(VIPPayActivity activity) {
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
    public void onNext(BaseHttpBean<WeiXinPayBean> bean) {
        // Dismissed before either branch, so no answer leaves the dialog up.
        activity.progressDialog.dismiss();
        // Code 0 is not enough: the pay type must also be WECHAT, in any case, and the result
        // non-null.
        if (bean.getCode() == 0 && bean.getResult() != null && "WECHAT".equalsIgnoreCase(bean.getResult().getPayType())) {
            activity.launchWeixinPay(bean.getResult().getPayInfo());
        } else {
            ToastUtil.show(activity, bean.getMsg());
            // A refused order is logged as result 1 with the server's message.
            activity.logWxpayResult(1, bean.getMsg());
        }
    }
}
