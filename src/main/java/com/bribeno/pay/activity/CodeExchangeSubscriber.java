package com.bribeno.pay.activity;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.user.activity.ResultBean;

import rx.Observer;

/** The typed VIP code's exchange: success makes the user VIP; a refusal asks the server why. */
class CodeExchangeSubscriber implements Observer<ResultBean<Object>> {
    private final VIPPayActivity activity;

    CodeExchangeSubscriber(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Cleared on every outcome so the next tap can exchange again.
        activity.isExchanging = false;
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<Object> result) {
        activity.isExchanging = false;
        if (result.isSuccess()) {
            AppServices.userInfo.setVipFlag(1);
            // The local flag is set before the bus event, so screens reacting to it see the new
            // state.
            RxBus.getInstance().post(new RxEven(RxEven.EVEN_EXCHANGE_VIP_SUC));
            ToastUtil.show(activity, "兑换成功");
            activity.resetCodeInput();
        } else {
            // The refusal's message is not shown here; what the user sees is left to
            // retryExchange.
            activity.retryExchange();
        }
    }
}
