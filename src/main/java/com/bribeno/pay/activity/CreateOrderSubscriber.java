package com.bribeno.pay.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;

import rx.Observer;

/** An order made on the server goes on to fetch the SMS directive that pays it. */
class CreateOrderSubscriber implements Observer<BaseHttpBean<Object>> {
    private final SunVIPPayActivity activity;

    CreateOrderSubscriber(SunVIPPayActivity activity) {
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
    public void onNext(BaseHttpBean<Object> bean) {
        // On success the dialog stays up, since fetchPayInfo continues the same wait; every other
        // path dismisses it.
        if (bean.getCode() == 0) {
            activity.fetchPayInfo();
        } else {
            activity.progressDialog.dismiss();
            ToastUtil.show(activity, bean.getMsg());
        }
    }
}
