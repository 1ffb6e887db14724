package com.bribeno.module.vipexchange;

import com.bribeno.module.user.activity.ResultBean;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to the exchange: the user is VIP now and the screen closes, else the server's reason. */
class ExchangeSubscriber extends Subscriber<ResultBean<Object>> {
    private final VipexchageActivity activity;

    ExchangeSubscriber(VipexchageActivity activity) {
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
            // The local VIP flag is set before the screen closes, so later screens see a VIP
            // without asking the server.
            AppServices.userInfo.setVipFlag(1);
            ToastUtil.show(activity, "兑换成功");
            activity.finish();
        } else {
            // A refusal keeps the screen open for another code.
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
