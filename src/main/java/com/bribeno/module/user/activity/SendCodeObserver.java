package com.bribeno.module.user.activity;

import com.dorvetra.migu.util.ToastUtil;

import rx.Observer;

/** Answer to the pay phone code request: the token it brings goes with the binding. */
class SendCodeObserver implements Observer<ResultBean<String>> {
    private final BindPayPhoneActivity activity;

    SendCodeObserver(BindPayPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        // The countdown is cancelled on failure so a new code can be requested.
        activity.cancelCountDown();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<String> result) {
        activity.hideLoading();
        if (result.isSuccess()) {
            // Kept for the pay phone binding, which sends it back with the code and phone. It is
            // null if the answer carried no data.
            activity.bindToken = result.getData();
            ToastUtil.show(activity, "验证码已发送");
        } else {
            activity.cancelCountDown();
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
