package com.bribeno.module.user.activity;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;

import rx.Observer;

/** Answer to binding or unbinding the pay phone: the user's pay phone changes and the screen closes. */
class BindObserver implements Observer<ResultBean<Object>> {
    private final BindPayPhoneActivity activity;

    BindObserver(BindPayPhoneActivity activity) {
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
            // hasBoundPhone means this request unbound the phone, so the pay phone is cleared.
            // Otherwise the typed number becomes the pay phone.
            AppServices.userInfo.setPayMsisdn(activity.hasBoundPhone ? "" : activity.phoneEdit.getText().toString());
            ToastUtil.show(activity, activity.hasBoundPhone ? "解绑成功" : "绑定成功");
            // The screen closes only on success. On failure or a network error the input stays for
            // another try.
            activity.finish();
        } else {
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
