package com.bribeno.pay.activity;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.activity.ResultBean;

import rx.Observer;

/** A scanned activation code: success makes the user VIP. */
class VipCodeRedeemSubscriber implements Observer<ResultBean<Object>> {
    private final VIPPayActivity activity;

    VipCodeRedeemSubscriber(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<Object> result) {
        if (result.isSuccess()) {
            // The flag is set and the event posted before the toast, so bus listeners see the new
            // state.
            AppServices.userInfo.setVipFlag(1);
            RxBus.getInstance().post(new RxEven(RxEven.EVEN_EXCHANGE_VIP_SUC));
            ToastUtil.show(activity, "激活成功");
        } else {
            // Unlike the typed-code exchange, a refusal shows the server's message directly, with
            // no further check.
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
