package com.bribeno.module.user.activity;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to binding a phone to the account: the phone becomes the user's and the screen closes. */
class BindSubmitCallback extends Subscriber<ResultBean<Object>> {
    private final BindPhoneActivity activity;
    private final String phone;

    BindSubmitCallback(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        // The phone is kept from the submit, so the stored number is the one sent even if the
        // field changes meanwhile.
        this.phone = phone;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(ResultBean<Object> result) {
        // Loading is hidden whatever the answer.
        activity.hideLoading();
        if (result.isSuccess()) {
            // The number is stored before the screen closes.
            AppServices.userInfo.setMdn(phone);
            ToastUtil.show(activity, "绑定成功");
            activity.finish();
        } else {
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
