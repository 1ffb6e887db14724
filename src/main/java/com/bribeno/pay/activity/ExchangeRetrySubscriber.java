package com.bribeno.pay.activity;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.module.user.activity.ResultBean;

import rx.Observer;

/** Why a VIP code was refused: the server's word on the code (used, frozen, unknown). */
class ExchangeRetrySubscriber implements Observer<ResultBean<Object>> {
    private final VIPPayActivity activity;

    ExchangeRetrySubscriber(VIPPayActivity activity) {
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
        // A successful check means the code itself is fine, so a generic failure shows; otherwise
        // the server's reason.
        ToastUtil.show(activity, result.isSuccess() ? "兑换失败，请稍后重试" : result.getMsg());
    }
}
